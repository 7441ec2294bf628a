/*
 * Shows a list of box status entries and lets the user bind or unbind all of them at once.
 * initView sets up the RecyclerView adapter and both buttons, and each button passes the adapter's
 * current data to oneKeyBind or oneKeyUnBind on p. initData calls init and then readDeviceStatus
 * on p. Results return through onBoxList, while onBoxUnfind, onBindOver and onUnBindOver report
 * outcomes. Because infoAdapter is lateinit, initView must run before onBoxList or any button tap
 * reaches it.
 */
package com.pririrex.tailbox.ui.fragment

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pririrex.tailbox.R
import com.pririrex.tailbox.bean.eventbean.EventBindBoxInfoChange
import com.pririrex.tailbox.db.bean.BoxStatusInfo
import com.pririrex.tailbox.db.bean.UserInfo
import com.pririrex.tailbox.mvp.persenter.FixationBoxBindPersenter
import com.pririrex.tailbox.ui.adapter.BoxFixaBindingAdapter
import com.pririrex.tailbox.ui.fragment.base.BaseMainFragment
import com.torrozo.tailbox.audio.MyLocalTTSUtils
import com.draratra.logger.log.Logger
import com.draratra.utilslib.ui.ToastTools
import org.greenrobot.eventbus.EventBus

class FixationBoxBindFragment : BaseMainFragment<FixationBoxBindPersenter>() {
    private var userInfo: UserInfo? = null

    fun setUserInfo(userInfo: UserInfo?) {
        this.userInfo = userInfo
    }

    override fun getHelperMessage(): String {
        return getString(R.string.str_box_binding)
    }

    override fun getStepHintStr(): String {
        return getString(R.string.welcome_use)
    }

    private lateinit var infoAdapter: BoxFixaBindingAdapter
    override fun initView(mContextView: View) {
        super.initView(mContextView)
        infoAdapter = BoxFixaBindingAdapter(R.layout.item_fixation_box_info_)
        requireView().findViewById<RecyclerView>(R.id.rlv_box_list).layoutManager =
            LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.rlv_box_list).adapter = infoAdapter
        // The selection listener only logs the box, the preset user and the pin, so selecting an
        // item changes no state here.
        infoAdapter.setOnItemUserSelectListener { mainBoxInfo: BoxStatusInfo?, preSetInfo: UserInfo?, pin: Int ->
            Logger.e(
                """
                ${mainBoxInfo?.toString()}
                ${preSetInfo?.toString()}
                $pin
                
            """.trimIndent()
            )
        }

        requireView().findViewById<TextView>(R.id.tv_on_key_bind_).setOnClickListener {
            // The safe call means a tap does nothing while p is null.
            p?.oneKeyBind(infoAdapter.data)
        }
        requireView().findViewById<TextView>(R.id.tv_on_key_unbind_).setOnClickListener {
            showUnbingDialog()
        }
    }

    /**
     * Unbinding everything waits for confirmation, and the negative button's handler is empty, so
     * cancelling only closes the dialog.
     */
    private fun showUnbingDialog() {
        activity?.let {
            AlertDialog.Builder(it)
                .setTitle("提示").setMessage("即将全部解绑，是否进行")
                .setPositiveButton("确定") { dialog, which ->
                    p?.oneKeyUnBind(infoAdapter.data)
                }
                .setNegativeButton("取消") { dialog, which -> }
                .create().show()

        }
    }

    override fun initData() {
        p?.init()
        p?.readDeviceStatus()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_fixation_box_bind
    }

    companion object {
        @JvmStatic
        fun newInstance(userInfo: UserInfo?) = FixationBoxBindFragment().also {
            it.setUserInfo(userInfo)
        }
    }

    fun onBoxList(boxStatusInfos: List<BoxStatusInfo>, eventChenge: Boolean) {
        // When the flag is true, the list is posted on the default EventBus and the adapter keeps
        // its old data; otherwise the adapter's data is replaced.
        if (eventChenge) {
            EventBus.getDefault().post(EventBindBoxInfoChange(boxStatusInfos))
        } else {
            infoAdapter.setNewData(boxStatusInfos)
        }
    }

    fun onBoxUnfind() {
        // Each message is both shown as a short toast and spoken.
        ToastTools.showShort(context, "请放入所有钞箱进行绑定")
        MyLocalTTSUtils.speakF("请放入所有钞箱进行绑定")
    }

    fun onBindOver() {
        ToastTools.showShort(context, "绑定完成")
        MyLocalTTSUtils.speakF("绑定完成")
    }

    fun onUnBindOver() {
        ToastTools.showShort(context, "解绑完成")
        MyLocalTTSUtils.speakF("解绑完成")
    }
}
