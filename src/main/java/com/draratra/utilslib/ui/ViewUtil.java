/*
 * Looks up views under one root by id and keeps each one found, so later calls skip findViewById.
 */
package com.draratra.utilslib.ui;

import android.util.SparseArray;
import android.view.View;

/**
 * @describe 按 id 查找根布局下的控件并缓存
 */
public class ViewUtil {

    private final View rootView;
    private final SparseArray<View> views = new SparseArray<>();

    public ViewUtil(View rootView) {
        this.rootView = rootView;
    }

    public View viewFromId(int id) {
        View view = views.get(id);
        if (view == null) {
            view = rootView.findViewById(id);
            // Misses are not cached, so an absent id searches the view tree every time.
            if (view != null) views.put(id, view);
        }
        return view;
    }
}
