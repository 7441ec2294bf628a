/*
 * Renders one box row. updataView stores the item, cancels pending handler work, looks up the
 * bound employee's name, fills the text fields, then calls setBoxStatus. setBoxStatus picks the
 * status text and background by checking, in order, whether userInfo is missing, whether boxLabel
 * is set, and whether the box's sequence is in alloOpBox. The handler is shared by
 * cancelWaringFlash and any callbacks posted to it, so rebinding a recycled holder first clears
 * what the previous item queued.
 */
package com.pririrex.kot.ui.holder

import android.os.Handler
import android.view.View
import android.widget.TextView

import com.pririrex.kot.datas.FixationBoxItemdata
import com.pririrex.tailbox.R
import com.pririrex.tailbox.db.dao.UserInfoDao
import com.chad.library.adapter.base.BaseViewHolder
import com.draratra.utilslib.data.Obj

import androidx.databinding.adapters.ViewBindingAdapter

class FixationBoxListHolder(itemView: View) : BaseViewHolder(itemView) {
    /**
     * Overwritten with the adapter-supplied value on every updataView call.
     */
    private var position: Int? = null
    private val tv_box_status: TextView
    private val tv_name_: TextView
    private val tv_box_in_time: TextView
    private val tv_box_number: TextView
    private val tv_box_op_time_: TextView
    private val tv_box_use_user: TextView
    private var boxInfo: FixationBoxItemdata? = null
    /**
     * The no-argument Handler constructor binds to the Looper of the thread that creates the
     * holder.
     */
    private val handler = Handler()
    /**
     * Toggled by startWrangFlash; true selects the red background and false the 7b7b one.
     */
    var wr = false

    init {
        position = adapterPosition
        tv_box_status = itemView.findViewById(R.id.tv_box_status)
        tv_name_ = itemView.findViewById(R.id.tv_name_)
        tv_box_in_time = itemView.findViewById(R.id.tv_box_in_time)
        tv_box_number = itemView.findViewById(R.id.tv_box_number)
        tv_box_op_time_ = itemView.findViewById(R.id.tv_box_op_time_)
        tv_box_use_user = itemView.findViewById(R.id.tv_box_use_user)
        itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener, ViewBindingAdapter.OnViewAttachedToWindow {
            override fun onViewAttachedToWindow(v: View?) {
            }

            override fun onViewDetachedFromWindow(v: View?) {
            }

        })
    }

    /**
     * Precondition: boxInfo and its boxInfoData must be non-null, or the !! at the user lookup
     * throws.
     */
    fun updataView(boxInfo: FixationBoxItemdata?, position: Int) {
        this.position = position
        this.boxInfo = boxInfo
        cancelWaringFlash()
        val userInfoDao = UserInfoDao()
        val userInfoByEmpId = userInfoDao.getUserInfoByEmpId(boxInfo!!.boxInfoData!!.binding_emp_id)
        // If no user record matches, the raw binding_emp_id is shown instead of a name.
        tv_name_.text = userInfoByEmpId?.realname ?: boxInfo.boxInfoData!!.binding_emp_id
        tv_box_use_user.text = getUserStr(boxInfo)
        tv_box_in_time.text = boxInfo.boxInfoData?.inPutTime
        // Only boxStatus_ui == 1 gives the "入库时间:" label; any other value, including null, gives
        // "出库时间:".
        tv_box_op_time_.text = if (boxInfo.boxInfoData?.boxStatus_ui == 1) "入库时间:" else "出库时间:"
        tv_box_number.text = boxInfo.boxInfoData!!.boxSequence.toString() + ""
        setBoxStatus(boxInfo)
    }

    /**
     * 设置箱格状态显示
     */
    private fun setBoxStatus(boxInfo: FixationBoxItemdata?) {
        // A null item shows "/" on the 7b7b background and clears the user text.
        if (boxInfo != null) {
            when {
                // With no userInfo, the grey background is set and the status text is cleared.
                Obj.isNULL(boxInfo.userInfo) -> {
                    tv_box_status.text = ""
                    tv_box_status.setBackgroundResource(R.drawable.shap_item_box_list_cycle_color_7b7b)
                }
                // A set label means the box is occupied: it shows "满", or "误" once startWrang has
                // set opWarning.
                Obj.notNULL(boxInfo.boxInfoData.boxLabel) -> {
                    tv_box_status.text = if (boxInfo.opWarning) "误" else "满"
                    if (boxInfo.boxInfoData.boxSequence==5){
                        System.err.println("")
                    }
                    when {
                        // Permission is checked before the warning, so a warned box that this user
                        // may operate gets the 3b9 background instead of red.
                        allowOperate(boxInfo) -> tv_box_status.setBackgroundResource(R.drawable.shap_item_box_list_cycle_color_3b9)
                        boxInfo.opWarning -> tv_box_status.setBackgroundResource(R.drawable.shap_item_box_list_cycle_color_red)
                        else -> tv_box_status.setBackgroundResource(R.drawable.shap_item_box_list_cycle_color_7b7b)
                    }
                }
                else -> {
                    // No label means the box is empty, so the user list set earlier in updataView
                    // is cleared.
                    tv_box_status.text = "空"
                    tv_box_use_user.text=""
                    if (allowOperate(boxInfo)) {
                        tv_box_status.setBackgroundResource(R.drawable.shap_item_box_list_cycle_color_3b9)
                    } else {
                        tv_box_status.setBackgroundResource(R.drawable.shap_item_box_list_cycle_color_7b7b)
                    }
                }
            }
        } else {
            tv_box_status.setBackgroundResource(R.drawable.shap_item_box_list_cycle_color_7b7b)
            tv_box_status.text = "/"
            tv_box_use_user.text=""
        }
    }

    /**
     * 该用户是否允许操作该箱位
     */
    private fun allowOperate(boxInfo: FixationBoxItemdata): Boolean {
        // Matches on boxSequence only. Example: alloOpBox sequences [2, 5] with box sequence 5
        // returns true; a null or empty alloOpBox returns false.
        if (Obj.notNULL(boxInfo.alloOpBox)) {
            for (info in boxInfo.alloOpBox!!) {
                if (info.boxSequence == boxInfo.boxInfoData.boxSequence) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * 取消报警闪烁
     */
    private fun cancelWaringFlash() {
        // A null token removes every pending callback and message on this handler.
        handler.removeCallbacksAndMessages(null)
    }

    private fun startWrangFlash() {
        // Each call flips the colour: starting from wr = false, calls give red, grey, red, and so
        // on.
        wr = !wr
        tv_box_status.setBackgroundResource(if (wr) R.drawable.shap_item_box_list_cycle_color_red else R.drawable.shap_item_box_list_cycle_color_7b7b)
    }

    /**
     * Joins realname values with commas, for example users A, B, C give "A,B,C"; an empty useUsers
     * list gives "".
     */
    private fun getUserStr(boxInfo: FixationBoxItemdata): String {
        val stringBuilder = StringBuilder()
        for (userInfo in boxInfo.useUsers) {
            stringBuilder.append(userInfo.realname)
            if (boxInfo.useUsers.indexOf(userInfo) != boxInfo.useUsers.size - 1) {
                stringBuilder.append(",")
            }
        }
        return stringBuilder.toString()
    }
}
