/*
 * Shows the cash boxes in a list (two columns in landscape, one in portrait) and keeps a
 * scrolling, newest-first log of box operations reported back by the presenter. initData asks the
 * presenter to list boxes and start monitoring; the presenter then calls onBoxListInfo and the
 * in/out and alarm callbacks, each of which speaks, toasts and adds a numbered log entry. An
 * operator is verified through AuthCenterFragment with tag 10 or 11, and setOpData stores that
 * user and runs the matching allocation. Tapping a box opens its manager only for a box tied to
 * that operator. goHome refuses to leave while the presenter reports the door open.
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
import com.pririrex.kot.presenter.FixationBoxListAuthPersenter
import com.pririrex.kot.ui.adapter.FixationBoxListAdapter
import com.pririrex.tailbox.R
import com.pririrex.tailbox.bean.eventbean.EventBoxStatusChange
import com.pririrex.tailbox.db.bean.UserInfo
import com.pririrex.tailbox.ui.fragment.AuthCenterFragment
import com.pririrex.tailbox.ui.fragment.FixaBoxManagerFragment
import com.pririrex.tailbox.ui.fragment.UnFindBoxFragment
import com.pririrex.tailbox.ui.fragment.base.BaseMainFragment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.torrozo.tailbox.audio.MyLocalTTSUtils
import com.torrozo.tailbox.db.bean.BoxOpRecodeInfo
import com.torrozo.tailbox.helper.DevicesUseHelper
import com.torrozo.tailbox.helper.TimeCountHelper
import com.draratra.logger.log.Logger
import com.draratra.utilslib.data.Obj
import com.draratra.utilslib.ui.ToastTools
import kotlinx.android.synthetic.main.fragment_fixation_auth_box_list.*

class FixationListAuthFragment : BaseMainFragment<FixationBoxListAuthPersenter>() {
    // Set by setOpData; 10 triggers allotOut and 11 triggers allotIn.
    private var opTag:Int?=null
    var gotoTag:Int?=null
    var openDoorUsreMap: Map<String, UserInfo>?=null
    // Stays null until setOpData runs; while null, a tapped box only produces the prompt to verify
    // first.
    var opUser:UserInfo?=null
    private var timeCountInfo: TimeCountHelper.TimeCountInfo? = null

    // Created in initView, so onBoxListInfo and the alarm callbacks must not run before initView
    // or the lateinit access throws.
    private lateinit var adapter: FixationBoxListAdapter


    override fun getHelperMessage(): String {
       return getString(R.string.str_helper_box_)
    }

    override fun getStepHintStr(): String {
        return getString(R.string.str_titel_box_)
    }

    fun getOpTag():Int?{
        return opTag
    }

    fun setOpTag(opTag:Int?){
        this.opTag=opTag
    }

    companion object {

        @JvmStatic
        fun newInstant(allowPassMap: Map<String, UserInfo>,gotoTag:Int): Fragment {
            val fragment = FixationListAuthFragment()
            fragment.openDoorUsreMap=allowPassMap
            fragment.gotoTag=gotoTag
            return  fragment
        }
    }

    override fun initView(mContextView: View) {
        super.initView(mContextView)
        adapter = FixationBoxListAdapter(R.layout.item_fixation_box_list_)
        // Landscape gets a two-column grid; portrait or any other orientation gets a single
        // vertical list.
        if(resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            rv_box_.layoutManager= GridLayoutManager(activity,2)
        }else{
            rv_box_.layoutManager= LinearLayoutManager(activity)

        }
        rv_box_.adapter=adapter
        adapter.onItemClickListener=object : BaseQuickAdapter.OnItemClickListener{
                override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                    // The cast relies on the adapter holding only FixationBoxItemdata, as supplied
                    // through onBoxListInfo.
                    val item=adapter.getItem(position) as FixationBoxItemdata
                    if (opUser!=null){
                        // Since && binds tighter than ||, this reads (no binding_emp_id AND
                        // currentEmpId equals the operator) OR binding_emp_id equals the operator.
                        // For example, a box bound to employee 7 opens for operator 7 whatever its
                        // currentEmpId.
                        if (Obj.isNULL(item.boxInfoData.binding_emp_id)&&item.boxInfoData.currentEmpId== opUser!!.empId||item.boxInfoData.binding_emp_id== opUser!!.empId){
                            nextFragment(FixaBoxManagerFragment.newInstance(opUser,item.boxInfoData))
                        }else{
                            ToastTools.showShort(context,"非验证人员的钞箱")
                            MyLocalTTSUtils.speakF("非验证人员的钞箱")
                        }
                    }else{
                        ToastTools.showShort(context,"请先验证人员信息")
                        MyLocalTTSUtils.speakF("请先验证人员信息")
                    }
                }

            }

        // The test buttons only forward to the presenter; with no presenter the safe call makes
        // them do nothing.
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
        // Tags 10 and 11 are the same values setOpData switches on for out and in allocation.
        fl_image_01.setOnClickListener {
            showAuthUser(10)
        }
        fl_image_02.setOnClickListener {
            showAuthUser(11)
        }

        // Lets the operation log scroll once its entries outgrow the view.
        tv_wrang_.movementMethod = ScrollingMovementMethod()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_fixation_auth_box_list
    }

    override fun initData() {
        // Box status is switched before the list is requested, and monitoring of the chest starts
        // last.
        DevicesUseHelper.changeBoxStatus(true)
        p?.listBoxInfo()
        switchOpenLuckButton(true)
        p?.startMontiorChest()
    }


    private fun showAuthUser(tag:Int){
        nextFragment(AuthCenterFragment.newInstance(tag))
    }


    override fun onDestroy() {
        super.onDestroy()
        // Releases the timer entry held in timeCountInfo when the fragment is destroyed.
        TimeCountHelper.removeTimeCount(timeCountInfo)
    }

    // Replaces the adapter's whole data set rather than merging.
    fun onBoxListInfo(boxList: MutableList<FixationBoxItemdata>){
        adapter.setNewData(boxList)
    }



    // index numbers log entries and is pre-incremented, so the first entry is 1; textBuilder keeps
    // every entry ever shown.
    var index=0
    val textBuilder = StringBuilder()
    /**
     * 错误存入警报
     */
    fun wrangIn(eventChange: EventBoxStatusChange, boxOpevent: BoxOpRecodeInfo?, type: BoxOperateType) {
        ToastTools.showShort(mContext,"存入警报")
        MyLocalTTSUtils.speakF(" 钞箱误存警报")
        // Highlights the row by its board id, then scrolls so that row comes into view.
        adapter.startWrang(eventChange.childBordInfo.bordId)
        rv_box_.smoothScrollToPosition(adapter.getPositionWithId(eventChange.childBordInfo.bordId))
        showOperateText(eventChange,boxOpevent,type)

    }

    /**
     * 错误取出警报
     */
    fun wrangOut(eventChange: EventBoxStatusChange, boxOpevent: BoxOpRecodeInfo?, type: BoxOperateType) {
        MyLocalTTSUtils.speakF(" 钞箱误取警报")
        ToastTools.showShort(mContext,"取出警报")
        adapter.startWrang(eventChange.childBordInfo.bordId)
        rv_box_.smoothScrollToPosition(adapter.getPositionWithId(eventChange.childBordInfo.bordId))
        showOperateText(eventChange,boxOpevent,type)
    }

    /**
     * 紧急入柜 不警报
     */
    fun onEmergencyIn(eventChange: EventBoxStatusChange?, boxOpevent: BoxOpRecodeInfo?, type: BoxOperateType) {
        // The emergency and normal paths below only announce and log; unlike the two alarms they
        // do not highlight a row.
        MyLocalTTSUtils.speakF("钞箱入库")
        ToastTools.showShort(context,"紧急入柜 不警报")
        showOperateText(eventChange,boxOpevent,type)
    }
    /**
     * 未绑定入柜
     */
    fun onUndindIn(eventChange: EventBoxStatusChange?, boxOpevent: BoxOpRecodeInfo?, type: BoxOperateType) {
        MyLocalTTSUtils.speakF("钞箱入库")
        ToastTools.showShort(context,"存入未绑定柜子")
        showOperateText(eventChange,boxOpevent,type)
    }
    /**
     * 正常入柜
     */
    fun onNormalIn(eventChange: EventBoxStatusChange?, boxOpevent: BoxOpRecodeInfo?, type: BoxOperateType) {
        MyLocalTTSUtils.speakF("钞箱入库")
        ToastTools.showShort(context,"正常存入  ")
        showOperateText(eventChange,boxOpevent,type)
    }

    /**
     * 正常出柜
     */
    fun onNormalOut(eventChange: EventBoxStatusChange?, boxOpevent: BoxOpRecodeInfo?, type: BoxOperateType) {
        MyLocalTTSUtils.speakF("钞箱出库")
        ToastTools.showShort(context, "正常取出 ")
        showOperateText(eventChange,boxOpevent,type)
    }

    /**
     * 未绑定的柜子 不警报
     */
    fun onUnbindOut(eventChange: EventBoxStatusChange?, boxOpevent: BoxOpRecodeInfo?, type: BoxOperateType) {
        MyLocalTTSUtils.speakF("钞箱出库")
        ToastTools.showShort(context,"取出未绑定柜子")
        showOperateText(eventChange,boxOpevent,type)
    }

    /**
     * 紧急模式出柜
     */
    fun onEmergencyOut(eventChange: EventBoxStatusChange?, boxOpevent: BoxOpRecodeInfo?, type: BoxOperateType) {
        MyLocalTTSUtils.speakF("钞箱出库")
        ToastTools.showShort(context,"紧急取出 不警报")
        showOperateText(eventChange,boxOpevent,type)
    }

    private fun showOperateText(eventChange: EventBoxStatusChange?,boxOpevent: BoxOpRecodeInfo?,type: BoxOperateType){
        // The newline and then the entry are both inserted at offset 0, so the newest entry sits
        // on top. After two calls the text is entry 2, a newline, entry 1, a newline. A null
        // boxOpevent prints "null" for time and users.
        textBuilder.insert(0,"\n")
            .insert(0,"""
                        ${++index}.
                        时间:${boxOpevent?.timeStemp}
                        用户:${boxOpevent?.opUsers}
                        操作：${type.str}
                    """.trimIndent())
        // The full builder is rendered again on every call.
        tv_wrang_.text="${textBuilder}"
    }

    // go lets onDoorLuck leave for the main screen at most once until onHiddenChanged clears it.
    private var go=false
    fun getGo():Boolean{
        return go
    }
    fun setGo(go:Boolean){
        this.go=go
    }
    // Only the first call after a reset navigates; later calls return without effect.
    fun onDoorLuck(){
        if (!go){
            go=true
            toMian()
        }
    }

    override fun goBack() {
        goHome()
    }
    // goBack routes here, so back and home both require a closed door.
    override fun goHome() {

        // The !! means this call needs a presenter; with p null it throws a NullPointerException.
        if (p?.isDoorOpen()!!){
            ToastTools.showShort(context,"请关闭柜门")
            MyLocalTTSUtils.speakF("请关闭柜门")
            // Only when the first fragment is AuthCenterFragment is it popped, and any exception
            // from that pop is ignored.
            if (getFragments()[0] is AuthCenterFragment) {
                try {
                    toBack(getFragments())
                }catch (e:Exception){}
            }
        }else{
            toMian()
        }


    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Becoming visible again re-arms onDoorLuck.
        if (!hidden){
            go=false

        }

    }

    // The declared exception is for Java callers; opUser is assigned just before, so the !! on it
    // always has a value.
    @Throws(Exception::class)
    fun setOpData(userInfo: UserInfo, gotoTag: Int) {
        opUser=userInfo
        this.opTag=gotoTag
        p?.userInfo = opUser!!
        // Any tag other than 10 or 11 skips allocation, but the list is still refreshed below.
        when(opTag){
            10-> p?.allotOut()
            11-> p?.allotIn()
            else->{

        }
        }
        // Refreshes the box list after any allocation so the view reflects it.
        p?.listBoxInfo()
    }

    /**
     * 未找到可用的入库仓位
     */
    fun unFindInBox() {
        Logger.e("未找到可用的入库仓位")
        // true selects the in-storage case; onFindOutBox passes false for the out case.
        nextFragment(UnFindBoxFragment.newInstance(true))
    }
    /**
     * 用户信息未验证
     */
    fun unUserUnVaild() {
        // Only logs and speaks; it opens no screen, unlike the two not-found handlers.
        Logger.e("请先验证人员信息")
        MyLocalTTSUtils.speakF("请先验证人员信息")

    }

    /**
     * 未找到可用的出库仓位
     */
    fun onFindOutBox() {
        Logger.e("未找到可用的出库仓位")
        nextFragment(UnFindBoxFragment.newInstance(false))
    }
}
