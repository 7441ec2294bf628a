/*
 * A fragment that lists boxes and logs box deposit and withdrawal events as they arrive.
 * newInstant stores the user map and tag. initData hands them to p and asks it to list the boxes,
 * and the result comes back through onBoxListInfo into the adapter. Each event handler speaks a
 * phrase and shows a toast. The alarm handlers also highlight and scroll to the affected board.
 * Every handler then calls showOperateText, which adds a numbered entry to a log that lasts as
 * long as the fragment. The go flag lets onDoorLuck leave only once until the fragment is shown
 * again.
 */
package com.pririrex.kot.ui

import android.content.res.Configuration
import android.text.method.ScrollingMovementMethod
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.pririrex.kot.datas.FixationBoxItemdata
import com.pririrex.kot.enums.BoxOperateType
import com.pririrex.kot.presenter.FixationBoxListPersenter
import com.pririrex.kot.ui.adapter.FixationBoxListAdapter
import com.pririrex.tailbox.R
import com.pririrex.tailbox.bean.eventbean.EventBoxStatusChange
import com.pririrex.tailbox.db.bean.UserInfo
import com.pririrex.tailbox.ui.fragment.base.BaseMainFragment
import com.torrozo.tailbox.audio.MyLocalTTSUtils
import com.torrozo.tailbox.db.bean.BoxOpRecodeInfo
import com.torrozo.tailbox.helper.DevicesUseHelper
import com.torrozo.tailbox.helper.TimeCountHelper
import com.draratra.utilslib.ui.ToastTools
import kotlinx.android.synthetic.main.fragment_fixation_box_list.*

class FixationListUnAuthFragment : BaseMainFragment<FixationBoxListPersenter>() {

    private var timeCountInfo: TimeCountHelper.TimeCountInfo? = null
    // Set by newInstant before the fragment starts, then passed to p.putDatas in initData.
    var openDoorUsreMap: Map<String, UserInfo>? = null

    var gotoTag: Int? = null
    var opUser: UserInfo? = null
    private lateinit var adapter: FixationBoxListAdapter

    override fun initView(mContextView: View?) {
        super.initView(mContextView)
        adapter = FixationBoxListAdapter(R.layout.item_fixation_box_list_)
        // The layout is chosen once when the view is built: two grid columns in landscape, a
        // single-column list otherwise.
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            rv_box_.layoutManager = GridLayoutManager(activity, 2)
        } else {
            rv_box_.layoutManager = LinearLayoutManager(activity)
        }
        rv_box_.adapter = adapter
        adapter.setOnItemClickListener { adapter, view, position ->
            adapter.getItem(position)
        }
        // Each test button forwards to a matching call on p; if p is null the safe call skips it.
        bt_true_take.setOnClickListener {
            p?.test_bt_true_take()
        }
        bt_true_deposit.setOnClickListener {
            p?.test_bt_true_deposit()
        }
        bt_error_take.setOnClickListener {
            p?.test_bt_error_take()
        }
        bt_error_deposit.setOnClickListener {
            p?.test_bt_error_deposit()
        }
        bt_unbind_take.setOnClickListener {
            p?.test_bt_unbind_take()
        }
        bt_unbind_deposit.setOnClickListener {
            p?.test_bt_unbind_deposit()
        }
        // This makes the log TextView scrollable, because showOperateText keeps making its text
        // longer.
        tv_wrang_.movementMethod = ScrollingMovementMethod()
    }

    // putDatas runs before listBoxInfo, so p holds the tag and user map by the time the list is
    // requested.
    override fun initData() {
        DevicesUseHelper.changeBoxStatus(true)
        p?.putDatas(gotoTag, openDoorUsreMap)
        p?.listBoxInfo()
        switchOpenLuckButton(true)
    }

    // Holds the whole operation log with the newest entry first; the shown code never trims it.
    val textBuilder = StringBuilder()

    var index = 0//操作序号
    override fun onDestroy() {
        super.onDestroy()
        TimeCountHelper.removeTimeCount(timeCountInfo)
    }

    // Replaces the adapter's whole data set with the list passed in.
    fun onBoxListInfo(boxList: List<FixationBoxItemdata>?) {
        adapter.setNewData(boxList)
    }

    // Alarm path: the adapter marks the board by bordId, and the list scrolls to the position the
    // adapter reports for that same id.
    fun wrangIn(eventChange: EventBoxStatusChange, boxOpevent: BoxOpRecodeInfo, type: BoxOperateType) {
        ToastTools.showShort(mContext, "存入警报")
        MyLocalTTSUtils.speakF(" 钞箱误存警报")
        adapter.startWrang(eventChange.childBordInfo.bordId)
        rv_box_.smoothScrollToPosition(adapter.getPositionWithId(eventChange.childBordInfo.bordId))
        showOperateText(eventChange, boxOpevent, type)
    }

    // Works the same as wrangIn, except the speech starts before the toast.
    fun wrangOut(eventChange: EventBoxStatusChange, boxOpevent: BoxOpRecodeInfo, type: BoxOperateType) {
        MyLocalTTSUtils.speakF(" 钞箱误取警报")

        ToastTools.showShort(mContext, "取出警报")
        adapter.startWrang(eventChange.childBordInfo.bordId)
        rv_box_.smoothScrollToPosition(adapter.getPositionWithId(eventChange.childBordInfo.bordId))

        showOperateText(eventChange, boxOpevent, type)


    }

    // This and the other non-alarm handlers below only speak, show a toast and log the event; they
    // never highlight or scroll the list.
    fun onEmergencyIn(eventChange: EventBoxStatusChange, boxOpevent: BoxOpRecodeInfo, type: BoxOperateType) {
        MyLocalTTSUtils.speakF("钞箱入库")
        ToastTools.showShort(context, "紧急入柜 不警报")
        showOperateText(eventChange, boxOpevent, type)
    }

    fun onUndindIn(eventChange: EventBoxStatusChange, boxOpevent: BoxOpRecodeInfo, type: BoxOperateType) {
        MyLocalTTSUtils.speakF("钞箱入库")

        ToastTools.showShort(context, "存入未绑定柜子")
        showOperateText(eventChange, boxOpevent, type)
    }

    fun onNormalIn(eventChange: EventBoxStatusChange, boxOpevent: BoxOpRecodeInfo, type: BoxOperateType) {
        MyLocalTTSUtils.speakF("钞箱入库")

        ToastTools.showShort(context, "正常存入  ")
        showOperateText(eventChange, boxOpevent, type)
    }

    fun onNormalOut(eventChange: EventBoxStatusChange, boxOpevent: BoxOpRecodeInfo, type: BoxOperateType) {
        MyLocalTTSUtils.speakF("钞箱出库")

        ToastTools.showShort(context, "正常取出 ")
        showOperateText(eventChange, boxOpevent, type)
    }

    fun onUnbindOut(eventChange: EventBoxStatusChange, boxOpevent: BoxOpRecodeInfo, type: BoxOperateType) {
        MyLocalTTSUtils.speakF("钞箱出库")

        ToastTools.showShort(context, "取出未绑定柜子")
        showOperateText(eventChange, boxOpevent, type)
    }

    fun onEmergencyOut(eventChange: EventBoxStatusChange, boxOpevent: BoxOpRecodeInfo, type: BoxOperateType) {
        MyLocalTTSUtils.speakF("钞箱出库")
        ToastTools.showShort(context, "紧急取出 不警报")
        showOperateText(eventChange, boxOpevent, type)

    }


    // Inserting "\n" and then the entry, both at index 0, puts each new entry on top. For example,
    // the first call leaves "1.…\n" and the second gives "2.…\n1.…\n". The ++index means numbering
    // starts at 1. trimIndent drops the raw string's blank first and last lines and its shared
    // indent.
    private fun showOperateText(eventChange: EventBoxStatusChange, boxOpevent: BoxOpRecodeInfo, type: BoxOperateType) {
        textBuilder.insert(0, "\n")
        textBuilder.insert(0,
                """
        ${++index}.
        时间:${boxOpevent.timeStemp}
        用户:${boxOpevent.opUsers}
        操作：${type.str}
            """.trimIndent())
        tv_wrang_.setText(textBuilder.toString())
    }

    // When true, further onDoorLuck calls return at once. onHiddenChanged clears it when the
    // fragment becomes visible.
    var go = false
    fun onDoorLuck() {
        if (go) return
        go = true
        toMian()
    }

    override fun goBack() {
        goHome()
    }

    // Leaving is refused while p reports the door open; the user gets a spoken and toast prompt
    // instead. If p is null, a NullPointerException is thrown.
    override fun goHome() {
        if (p?.isDoorOpen() ?: throw NullPointerException()) {
            ToastTools.showShort(context, "请关闭柜门")
            MyLocalTTSUtils.speakF("请关闭柜门")
            return
        }
        toMian()
    }


    // Clearing go here lets the next onDoorLuck navigate again after the fragment returns to view.
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            go = false
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_fixation_box_list
    }

    override fun getStepHintStr(): String {
        return getString(R.string.str_titel_box_)
    }

    override fun getHelperMessage(): String {
        return getString(R.string.str_helper_box_)
    }

    companion object {
        @JvmStatic
        fun newInstant(allowPassMap: Map<String, UserInfo>, gotoTag: Int): Fragment {
            // The map and tag are set as fields on the new instance, so they are in place before
            // initData reads them.
            val mainFragment = FixationListUnAuthFragment()
            mainFragment.openDoorUsreMap = allowPassMap
            mainFragment.gotoTag = gotoTag
            return mainFragment
        }
    }
}
