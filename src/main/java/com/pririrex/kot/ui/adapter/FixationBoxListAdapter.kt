/*
 * Binds box items to FixationBoxListHolder rows and finds items by boxInfoData.boxSequence:
 * startWrang flags matching items and redraws the list, and getPositionWithId returns the list
 * index of the first match.
 */
package com.pririrex.kot.ui.adapter

import com.pririrex.kot.datas.FixationBoxItemdata
import com.pririrex.kot.ui.holder.FixationBoxListHolder
import com.chad.library.adapter.base.BaseQuickAdapter

class FixationBoxListAdapter : BaseQuickAdapter<FixationBoxItemdata, FixationBoxListHolder> {
    constructor(data: MutableList<FixationBoxItemdata>?) : super(data)
    constructor(layoutResId: Int, data: MutableList<FixationBoxItemdata>?) : super(layoutResId, data)
    constructor(layoutResId: Int) : super(layoutResId)

    override fun convert(helper: FixationBoxListHolder?, item: FixationBoxItemdata?) {
        // All binding is done in the holder's updataView; the !! means a null item throws here
        // instead of binding.
        helper?.updataView(item!!, getParentPosition(item))
    }

    /**
     * 根据 箱格 ID 预警闪烁
     */
    fun startWrang(bordId: Int) {
        // Every item whose sequence matches is flagged, so duplicates are all flagged; nothing
        // here clears opWarning again.
        data.forEach { itemdata ->
            itemdata.boxInfoData?.let {
                if (it.boxSequence==bordId){
                    itemdata.opWarning = true
                }
            }
        }
        // A full refresh makes each holder run setBoxStatus again, which shows "误" for the flagged
        // items.
        notifyDataSetChanged()
    }

    /**
     * 根据 箱格 ID 获取列表位置，找不到时返回 0
     */
    fun getPositionWithId(bordId: Int): Int {
        data.forEach { itemdata ->
            itemdata.boxInfoData?.let {
                if (it.boxSequence==bordId){
                    return data.indexOf(itemdata)
                }
            }
        }
        // 0 is also a real position, so callers cannot tell "not found" apart from the first row.
        return 0
    }

}
