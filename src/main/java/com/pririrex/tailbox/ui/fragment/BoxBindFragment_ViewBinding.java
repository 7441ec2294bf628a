/*
 * Binds the box-binding fragment's recycler view and routes clicks on the one-key bind view to
 * tv_on_key_bind_ through a debouncing listener. unbind clears the field and detaches that
 * listener, and it may be called only once.
 */
package com.pririrex.tailbox.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pririrex.tailbox.R;

public class BoxBindFragment_ViewBinding implements Unbinder {
    private BoxBindFragment target;

    /**
     * Kept only so unbind can remove its click listener; the fragment has no field for this view.
     */
    private View tvOnKeyBindView;

    public BoxBindFragment_ViewBinding(final BoxBindFragment target, View source) {
        this.target = target;

        View view;
        target.rlv_user_info = Utils.findRequiredViewAsType(source, R.id.rlv_user_info, "field 'rlv_user_info'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.tv_on_key_bind_, "method 'tv_on_key_bind_'");
        tvOnKeyBindView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.tv_on_key_bind_();
            }
        });
    }

    @Override
    public void unbind() {
        BoxBindFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rlv_user_info = null;

        tvOnKeyBindView.setOnClickListener(null);
        tvOnKeyBindView = null;
    }
}
