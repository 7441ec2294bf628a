/*
 * Callback receiving a clicked FixationBoxItemdata together with its list position.
 */
package com.torrozo.kot.callback

import com.pririrex.kot.datas.FixationBoxItemdata

interface OnBoxListItemClickListener {
    fun onItemClick(item: FixationBoxItemdata, position: Int)
}
