/*
 * Binds the box-hint TextView and the back button of a HaventBoxFragment to views found under the
 * source view. The constructor writes the found views into the fragment, and unbind later clears
 * them, so the two calls form one bind/unbind pair per instance.
 */
package com.pririrex.tailbox.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pririrex.tailbox.R;

public class HaventBoxFragment_ViewBinding implements Unbinder {
    private HaventBoxFragment target;
    private View sourceView;

    public HaventBoxFragment_ViewBinding(final HaventBoxFragment target, View source) {
        this.target = target;

        View view;
        // Both lookups are required lookups, so a layout without tv_box_hint or bt_back fails at
        // bind time rather than leaving a null field.
        target.tv_box_hint = Utils.findRequiredViewAsType(source, R.id.tv_box_hint, "field 'tv_box_hint'", TextView.class);
        view = Utils.findRequiredView(source, R.id.bt_back, "method 'bt_back'");
        // Kept so that unbind can detach the click listener from the same back-button view.
        sourceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.bt_back();
            }
        });
    }

    @Override
    public void unbind() {
        HaventBoxFragment target = this.target;
        // Setting target to null makes a second unbind call throw instead of clearing fields
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_box_hint = null;

        sourceView.setOnClickListener(null);
        sourceView = null;
    }
}
