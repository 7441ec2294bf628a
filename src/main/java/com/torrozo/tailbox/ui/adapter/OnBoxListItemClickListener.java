/*
 * Callback for a click on a box-list row, given that row's data and position.
 */
package com.torrozo.tailbox.ui.adapter;

import com.pririrex.tailbox.db.bean.BoxStatusInfo;

public interface OnBoxListItemClickListener {
    void onItemClick(BoxStatusInfo info, int postion);
}
