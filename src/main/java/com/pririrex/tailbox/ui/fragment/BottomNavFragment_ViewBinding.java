/*
 * Looks up each view the bottom navigation fragment needs inside the inflated source view and
 * stores it in the fragment's fields. It also wires five clickable views to the fragment's handler
 * methods through ButterKnife's debouncing listener. The constructor does all lookups, so it must
 * run after the layout holding these ids is inflated; every lookup is required and fails on a
 * missing id. unbind is the teardown step: it clears the fragment's view fields and detaches the
 * listeners, and it may run only once per binding.
 */
package com.pririrex.tailbox.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pririrex.tailbox.R;
import com.pririrex.tailbox.ui.custom.SlideTextView;

public class BottomNavFragment_ViewBinding implements Unbinder {
    /**
     * Held until unbind so the fragment can be released; null afterwards marks the binding as
     * cleared.
     */
    private BottomNavFragment target;

    /**
     * Views that received click listeners are kept separately so unbind can detach them, including
     * the home and back views, which have no field on the fragment.
     */
    private View rlWringClickView;
    private View llHelperBtView;
    private View ivOuterDoorView;
    private View rlBtHomeView;
    private View rlBtBackView;

    public BottomNavFragment_ViewBinding(final BottomNavFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent or the view is not a SlideTextView;
        // the quoted text names the field in that error.
        target.tv_wring_text = Utils.findRequiredViewAsType(source, R.id.tv_wring_text, "field 'tv_wring_text'", SlideTextView.class);
        view = Utils.findRequiredView(source, R.id.rl_wring_click, "field 'rl_wring_click' and method 'rl_wring_click'");
        target.rl_wring_click = view;
        rlWringClickView = view;
        // The debouncing listener suppresses rapid repeat clicks, so a quick double tap reaches
        // rl_wring_click once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.rl_wring_click();
            }
        });
        target.ll_wring_contaner = Utils.findRequiredView(source, R.id.ll_wring_contaner, "field 'll_wring_contaner'");
        target.rl_bottom_group = Utils.findRequiredView(source, R.id.rl_bottom_group, "field 'rl_bottom_group'");
        target.ll_info_contaner = Utils.findRequiredView(source, R.id.ll_info_contaner, "field 'll_info_contaner'");
        target.rl_menu_contaner = Utils.findRequiredView(source, R.id.rl_menu_contaner, "field 'rl_menu_contaner'");
        target.rl_bt_open = Utils.findRequiredView(source, R.id.rl_bt_open, "field 'rl_bt_open'");
        view = Utils.findRequiredView(source, R.id.ll_helper_bt, "field 'll_helper_bt' and method 'll_helper_bt'");
        target.ll_helper_bt = view;
        llHelperBtView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.ll_helper_bt();
            }
        });
        target.tv_hint_date_time = Utils.findRequiredViewAsType(source, R.id.tv_hint_date_time, "field 'tv_hint_date_time'", TextView.class);
        target.tv_wring_bt_ = Utils.findRequiredViewAsType(source, R.id.tv_wring_bt_, "field 'tv_wring_bt_'", TextView.class);
        target.tv_hint_timer_type = Utils.findRequiredViewAsType(source, R.id.tv_hint_timer_type, "field 'tv_hint_timer_type'", TextView.class);
        target.tv_temp_hum = Utils.findRequiredViewAsType(source, R.id.tv_temp_hum, "field 'tv_temp_hum'", TextView.class);
        target.sv_helper = Utils.findRequiredView(source, R.id.sv_helper, "field 'sv_helper'");
        target.iv_net_statue = Utils.findRequiredViewAsType(source, R.id.iv_net_statue, "field 'iv_net_statue'", ImageView.class);
        target.iv_cloud = Utils.findRequiredViewAsType(source, R.id.iv_cloud, "field 'iv_cloud'", ImageView.class);
        target.iv_land = Utils.findRequiredViewAsType(source, R.id.iv_land, "field 'iv_land'", ImageView.class);
        target.tv_bottom_helper = Utils.findRequiredViewAsType(source, R.id.tv_bottom_helper, "field 'tv_bottom_helper'", TextView.class);
        target.tv_helper_bt = Utils.findRequiredViewAsType(source, R.id.tv_helper_bt, "field 'tv_helper_bt'", TextView.class);
        target.tv_technical = Utils.findRequiredViewAsType(source, R.id.tv_technical, "field 'tv_technical'", TextView.class);
        target.iv_bottom_bg = Utils.findRequiredViewAsType(source, R.id.iv_bottom_bg, "field 'iv_bottom_bg'", ImageView.class);
        target.iv_temp = Utils.findRequiredViewAsType(source, R.id.iv_temp, "field 'iv_temp'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.iv_outer_door, "field 'iv_outer_door' and method 'iv_outer_door'");
        // The view is found once and then cast, so the same instance serves both the ImageView
        // field and the click listener.
        target.iv_outer_door = Utils.castView(view, R.id.iv_outer_door, "field 'iv_outer_door'", ImageView.class);
        ivOuterDoorView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.iv_outer_door();
            }
        });
        // Only a click handler is bound here; the fragment keeps no field for the home and back
        // views.
        view = Utils.findRequiredView(source, R.id.rl_bt_home, "method 'rl_bt_home'");
        rlBtHomeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.rl_bt_home();
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_bt_back, "method 'rl_bt_back'");
        rlBtBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.rl_bt_back();
            }
        });
    }

    @Override
    public void unbind() {
        BottomNavFragment target = this.target;
        // A second unbind call fails here instead of working on fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the field resets, so the binding no longer references the
        // fragment even if a later step throws.
        this.target = null;

        target.tv_wring_text = null;
        target.rl_wring_click = null;
        target.ll_wring_contaner = null;
        target.rl_bottom_group = null;
        target.ll_info_contaner = null;
        target.rl_menu_contaner = null;
        target.rl_bt_open = null;
        target.ll_helper_bt = null;
        target.tv_hint_date_time = null;
        target.tv_wring_bt_ = null;
        target.tv_hint_timer_type = null;
        target.tv_temp_hum = null;
        target.sv_helper = null;
        target.iv_net_statue = null;
        target.iv_cloud = null;
        target.iv_land = null;
        target.tv_bottom_helper = null;
        target.tv_helper_bt = null;
        target.tv_technical = null;
        target.iv_bottom_bg = null;
        target.iv_temp = null;
        target.iv_outer_door = null;

        // Detaching the listeners drops the anonymous listeners' references to the fragment, so
        // views that outlive it do not keep it reachable.
        rlWringClickView.setOnClickListener(null);
        rlWringClickView = null;
        llHelperBtView.setOnClickListener(null);
        llHelperBtView = null;
        ivOuterDoorView.setOnClickListener(null);
        ivOuterDoorView = null;
        rlBtHomeView.setOnClickListener(null);
        rlBtHomeView = null;
        rlBtBackView.setOnClickListener(null);
        rlBtBackView = null;
    }
}
