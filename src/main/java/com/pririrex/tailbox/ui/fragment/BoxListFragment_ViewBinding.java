/*
 * Binds the box list fragment's recycler view and forwards clicks on two image views to
 * fl_image_01 and fl_image_02 through ButterKnife's debouncing listener. unbind clears the field
 * and detaches both listeners. A second call throws IllegalStateException because the target is
 * already null.
 */
package com.pririrex.tailbox.ui.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pririrex.tailbox.R;

public class BoxListFragment_ViewBinding implements Unbinder {
    private BoxListFragment target;

    /**
     * Held so unbind can detach the listeners; neither view has a field on the fragment.
     */
    private View flImage01View;
    private View flImage02View;

    public BoxListFragment_ViewBinding(final BoxListFragment target, View source) {
        this.target = target;

        View view;
        target.rv_box_ = Utils.findRequiredViewAsType(source, R.id.rv_box_, "field 'rv_box_'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.fl_image_01, "method 'fl_image_01'");
        flImage01View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.fl_image_01();
            }
        });
        view = Utils.findRequiredView(source, R.id.fl_image_02, "method 'fl_image_02'");
        flImage02View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.fl_image_02();
            }
        });
    }

    @Override
    public void unbind() {
        BoxListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rv_box_ = null;

        flImage01View.setOnClickListener(null);
        flImage01View = null;
        flImage02View.setOnClickListener(null);
        flImage02View = null;
    }
}
