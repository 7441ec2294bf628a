/*
 * Item click callback carrying the clicked view, position, row and user.
 */
package com.pririrex.tailbox.ui.adapter;

import android.view.View;

public interface OnItemClickLis<T,O> {
    void onItemClick(View itemView, int position,T box,O user);
}
