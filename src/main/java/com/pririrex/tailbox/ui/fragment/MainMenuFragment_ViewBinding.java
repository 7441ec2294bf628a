/*
 * Binds the grid view and the stress-button view of a MainMenuFragment. The stress view's clicks
 * are forwarded to the fragment's v_stress_bt method. unbind undoes these steps once, clearing
 * both fields and the listener.
 */
package com.pririrex.tailbox.ui.fragment;

import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pririrex.tailbox.R;

public class MainMenuFragment_ViewBinding implements Unbinder {
    private MainMenuFragment target;
    private View stressBtView;

    public MainMenuFragment_ViewBinding(final MainMenuFragment target, View source) {
        this.target = target;

        View view;
        target.mGridView = Utils.findRequiredViewAsType(source, R.id.gv_main_menu, "field 'mGridView'", GridView.class);
        // The same view both fills the fragment's v_stress_bt field and receives the click
        // listener, so unbind must clear both.
        view = Utils.findRequiredView(source, R.id.v_stress_bt, "field 'v_stress_bt' and method 'v_stress_bt'");
        target.v_stress_bt = view;
        stressBtView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.v_stress_bt();
            }
        });
    }

    @Override
    public void unbind() {
        MainMenuFragment target = this.target;
        // A second unbind call finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mGridView = null;
        target.v_stress_bt = null;

        stressBtView.setOnClickListener(null);
        stressBtView = null;
    }
}
