/*
 * Butter Knife binder for UnFindBoxFragment. The constructor binds the two text views and routes
 * clicks on bt_back to target.bt_back(). unbind clears the fields and the listener and throws if
 * it is called twice.
 */
package com.pririrex.tailbox.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pririrex.tailbox.R;

public class UnFindBoxFragment_ViewBinding implements Unbinder {
    private UnFindBoxFragment target;

    private View btBackView;

    public UnFindBoxFragment_ViewBinding(final UnFindBoxFragment target, View source) {
        this.target = target;

        target.tv_box_hint = Utils.findRequiredViewAsType(source, R.id.tv_box_hint, "field 'tv_box_hint'",
                TextView.class);
        target.tv_titel = Utils.findRequiredViewAsType(source, R.id.tv_titel, "field 'tv_titel'", TextView.class);
        View view;
        // bt_back is bound only for its click method and has no field in the fragment, so this
        // binder keeps the view itself in btBackView.
        view = Utils.findRequiredView(source, R.id.bt_back, "method 'bt_back'");
        btBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.bt_back();
            }
        });
    }

    @Override
    public void unbind() {
        UnFindBoxFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_box_hint = null;
        target.tv_titel = null;

        // Removing the listener stops a late click from calling bt_back() on a fragment that has
        // already been unbound.
        btBackView.setOnClickListener(null);
        btBackView = null;
    }
}
