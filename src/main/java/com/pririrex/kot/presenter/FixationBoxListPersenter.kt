/*
 * Presenter for the fixed-box list screen that reacts to EventBus events delivered on the main
 * thread. A box in or out event loads the status row for the board id and stamps the operator ids
 * on it. It then classifies the box against the allowed users, saves an operation record, and
 * forwards the event to one view callback picked by relation and by emergency mode. listBoxInfo
 * rebuilds the whole list on a worker thread, adds each box's stored record and operators, and
 * hands the list to the view on the UI thread. putDatas must run first, since findUserBox throws
 * while allowPassMap is null.
 */
package com.pririrex.kot.presenter

import com.pririrex.kot.datas.FixationBoxItemdata
import com.pririrex.kot.enums.BoxOperateType
import com.pririrex.kot.enums.RelationType
import com.pririrex.kot.ui.FixationListUnAuthFragment
import com.pririrex.protocol.base.BaseBitStatusInfo
import com.pririrex.protocol.readinfo.extendbord.ReadExtendStatusReturn
import com.pririrex.tailbox.bean.eventbean.EventBoxStatusChange
import com.pririrex.tailbox.db.bean.BoxStatusInfo
import com.pririrex.tailbox.db.bean.UserInfo
import com.pririrex.tailbox.db.dao.UserInfoDao
import com.pririrex.tailbox.helper.BrodEventHelper
import com.torrozo.tailbox.bean.EventBordInfo
import com.torrozo.tailbox.bean.eventbean.EventBoxinfoUpdata
import com.torrozo.tailbox.db.bean.BoxOpRecodeInfo
import com.torrozo.tailbox.db.dao.BascSettingInfoDao
import com.torrozo.tailbox.db.dao.BoxOpRecodeDao
import com.torrozo.tailbox.db.dao.BoxStatusInfoDao
import com.torrozo.tailbox.mvp.persenter.base.ManBasePersenter
import com.draratra.aland_public_module.event.EventTypeEnum
import com.draratra.logger.log.Logger
import com.draratra.mvplibrary.mvp.base.BaseModle
import com.draratra.utilslib.data.Obj
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FixationBoxListPersenter : ManBasePersenter<FixationListUnAuthFragment, BaseModle<*>>() {
    /**
     * Maps employee id to user for the people allowed through. Its keys are matched against each
     * box's binding_emp_id and joined into the operator string, and only putDatas sets it.
     */
    var allowPassMap: Map<String, UserInfo>? = null
    /**
     * A value of 4 switches record types to 3 or 4 and sends boxes bound to another user to the
     * emergency handlers instead of the wrong-binding ones.
     */
    var gotoTag: Int? = null
    /**
     * Replaced with a fresh list by every listBoxInfo run, on the worker thread.
     */
    var listOfFixation: MutableList<FixationBoxItemdata>? = null
    /**
     * Starts true and is overwritten by each door-lock report in onBordStatus.
     */
    var doorOpen = true

    fun startMonitor() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Throws(Exception::class)
    fun onBoxInOrOutEvent(eventChange: EventBoxStatusChange) {
        Logger.e(eventChange.toString())
        var itemdata: FixationBoxItemdata? = null
        var boxOpevent: BoxOpRecodeInfo? = null
        val statusInfo =
            BoxStatusInfoDao.getInstance().getBoxStatusInfoByBVoxId(eventChange.childBordInfo.bordId)
        // Comma-separated keys of allowPassMap, so the stored row shows who operated the box; a
        // null or empty map gives an empty string.
        statusInfo.currentEmpId = users
        itemdata = findUserBox(statusInfo)
        BoxStatusInfoDao.getInstance().update(statusInfo)

        // gotoTag 为 4 时按紧急操作处理
        when (eventChange.eventTypeEnum) {
            EventTypeEnum.BoxIn -> {
                // A deposit records type 1, or 3 when gotoTag is 4; the BoxOut branch below uses 2
                // and 4 the same way.
                boxOpevent = itemdata.recodeBoxOpevent(eventChange, if (gotoTag != null && gotoTag == 4)
                    3
                else
                    1)


                // bindCurrentUser and unbindUser reach the same handler with or without emergency
                // mode; any other relation saves the record but calls no view method.
                when (itemdata.relation) {
                    RelationType.bindOtherUser -> {                        //绑定他人
                        if (gotoTag != null && gotoTag == 4) {
                            onEmergencyIn(eventChange, boxOpevent)
                        } else {
                            wrangIn(eventChange, boxOpevent)
                        }
                    }
                    RelationType.bindCurrentUser -> {
                        //绑定自己
                        onNormalIn(eventChange, boxOpevent)
                    }
                    RelationType.unbindUser -> {                    //放空格子
                        onUndindIn(eventChange, boxOpevent)
                    }
                    else -> {
                    }
                }
            }
            EventTypeEnum.BoxOut -> {
                boxOpevent = itemdata.recodeBoxOpevent(eventChange, if (gotoTag != null && gotoTag == 4)
                    4
                else
                    2)
                when (itemdata.relation) {
                    RelationType.bindOtherUser -> {                        //绑定他人
                        if (gotoTag != null && gotoTag == 4) {
                            onEmergencyOut(eventChange, boxOpevent)

                        } else {
                            wrangOut(eventChange, boxOpevent)
                        }
                    }
                    RelationType.bindCurrentUser -> {
                        //绑定自己
                        onNormalOut(eventChange, boxOpevent)
                    }
                    RelationType.unbindUser -> {
                        onUnbindOut(eventChange, boxOpevent)
                    }
                    else -> {
                    }
                }
            }
            else -> {
            }
        }

        // Runs even for event types other than BoxIn and BoxOut, after the status row has already
        // been updated.
        listBoxInfo()
    }

    /**
     * 获得用户信息
     */
    private val userList: List<UserInfo>
        get() {
            // Copies the map values in the map's iteration order; a null map gives an empty list.
            val userInfos: MutableList<UserInfo> = ArrayList<UserInfo>()
            if (allowPassMap != null) {
                for ((_, value) in allowPassMap!!) {
                    userInfos.add(value)
                }
            }

            return userInfos
        }

    /**
     * 紧急取走
     */
    @Throws(Exception::class)
    private fun onEmergencyOut(
        eventChange: EventBoxStatusChange, boxOpevent: BoxOpRecodeInfo,
    ) {
        // Each of these handlers only passes the event and the saved record to the view with a
        // fixed BoxOperateType; saving already happened in recodeBoxOpevent.
        v?.onEmergencyOut(eventChange, boxOpevent, BoxOperateType.emergency_take)
    }

    /**
     * 正常 取走
     */
    @Throws(Exception::class)
    private fun onNormalOut(eventChange: EventBoxStatusChange, boxOpevent: BoxOpRecodeInfo) {
        v?.onNormalOut(eventChange, boxOpevent, BoxOperateType.true_take)
    }

    /**
     * 解绑 取走
     */
    @Throws(Exception::class)
    private fun onUnbindOut(eventChange: EventBoxStatusChange, boxOpevent: BoxOpRecodeInfo) {
        v?.onUnbindOut(eventChange, boxOpevent, BoxOperateType.unbind_take)
    }

    /**
     * 正常
     */
    @Throws(Exception::class)
    private fun onNormalIn(eventChange: EventBoxStatusChange, boxOpevent: BoxOpRecodeInfo) {
        v?.onNormalIn(eventChange, boxOpevent, BoxOperateType.true_deposit)
    }

    /**
     * 放空格子
     */
    @Throws(Exception::class)
    private fun onUndindIn(eventChange: EventBoxStatusChange, boxOpevent: BoxOpRecodeInfo) {
        v?.onUndindIn(eventChange, boxOpevent, BoxOperateType.unbind_deposit)
    }

    /**
     * 紧急放车
     */
    @Throws(Exception::class)
    private fun onEmergencyIn(eventChange: EventBoxStatusChange, boxOpevent: BoxOpRecodeInfo) {
        v?.onEmergencyIn(eventChange, boxOpevent, BoxOperateType.emergency_deposit)
    }

    /**
     * 错绑 取走
     */
    @Throws(Exception::class)
    private fun wrangOut(eventChange: EventBoxStatusChange, boxOpevent: BoxOpRecodeInfo) {
        // Both wrong-binding handlers broadcast a one-item list holding BoxIn through
        // BrodEventHelper before telling the view.
        val eventList: MutableList<EventTypeEnum> = ArrayList<EventTypeEnum>()
        // The time is written onto the shared enum constant, so every later reader of
        // EventTypeEnum.BoxIn sees this timestamp.
        EventTypeEnum.BoxIn.time = System.currentTimeMillis()
        eventList.add(EventTypeEnum.BoxIn)
        BrodEventHelper.getInstance().eventList(eventList)
        v?.wrangOut(eventChange, boxOpevent, BoxOperateType.error_take)
    }

    /**
     * 错绑 放车
     */
    @Throws(Exception::class)
    private fun wrangIn(eventChange: EventBoxStatusChange, boxOpevent: BoxOpRecodeInfo) {
        val eventList: MutableList<EventTypeEnum> = ArrayList<EventTypeEnum>()
        EventTypeEnum.BoxIn.time = System.currentTimeMillis()
        eventList.add(EventTypeEnum.BoxIn)
        BrodEventHelper.getInstance().eventList(eventList)
        v?.wrangIn(eventChange, boxOpevent, BoxOperateType.error_deposit)
    }

    // 记录本次格子操作并保存
    private fun FixationBoxItemdata.recodeBoxOpevent(
        eventChange: EventBoxStatusChange,
        type: Int,
    ): BoxOpRecodeInfo {
        // Builds the record from this item's box sequence, the given type, the current operator
        // ids and the event time, and stores it through BoxOpRecodeDao before returning it.
        val boxOpRecodeInfo = BoxOpRecodeInfo()

        // The !! throws when boxInfoData or its boxSequence is null, which ends the event before
        // the record is saved.
        boxOpRecodeInfo.boxSequence = boxInfoData?.boxSequence!!.toString()
        boxOpRecodeInfo.opType = type
        boxOpRecodeInfo.opUsers = users
        boxOpRecodeInfo.time = eventChange.time
        BoxOpRecodeDao.getInstance().add(boxOpRecodeInfo)

        return boxOpRecodeInfo
    }

    /**
     * 获得操作用户
     */
    private val users: String
        get() {
            // Joins the map keys with commas and no trailing comma, so keys A and B give "A,B"; a
            // null or empty map gives "".
            val sb: StringBuilder = StringBuilder()
            if (allowPassMap != null) {
                var i: Int = 0
                for ((s, _) in allowPassMap!!) {
                    sb.append(s.toString())
                    // i is incremented before the comparison, so the comma is skipped only after
                    // the last key.
                    if (allowPassMap != null && ++i == allowPassMap!!.size) continue
                    sb.append(",")
                }
            }
            return sb.toString()
        }

    fun listBoxInfo() {
        runThread(object: Runnable{
            override fun run() {
                val boxStatusInfoDao =
                    BoxStatusInfoDao()
                val settingInfoDao = BascSettingInfoDao.getInstance()
                val settingInfo = settingInfoDao.settingInfo
                // Fetches the available status rows, bounded by the configured box count; when
                // settingInfo is null, null is passed.
                val statellvie =
                    boxStatusInfoDao.queryAviable(settingInfo?.boxCount)
                listOfFixation = ArrayList<FixationBoxItemdata>()
                for (statusInfo in statellvie) {
                    // Null rows are skipped. findUserBox throws on the rest while allowPassMap is
                    // null, which ends this run with no list sent.
                    if (statusInfo == null) continue
                    listOfFixation!!.add(findUserBox(statusInfo))
                }
                queryBoxOpRecode(listOfFixation)
                // A local copy of the reference keeps the UI callback on this run's list, even if
                // a later run replaces listOfFixation first.
                val list = listOfFixation
                runOnUI { v?.onBoxListInfo(list) }
            }
        }, true)
    }

    /**
     * For each item, loads the operation record saved under its box sequence and derives the
     * warning flag, the input time and the operator users from it; a null list is ignored.
     */
    private fun queryBoxOpRecode(list: MutableList<FixationBoxItemdata>?) {
        val boxOpRecodeDao = BoxOpRecodeDao.getInstance()
        if (list != null) {
            for (itemdata in list) {
                val boxOpRecodeInfos = boxOpRecodeDao.getByBoxSequence(
                    itemdata.boxInfoData.boxSequence
                )

                if (boxOpRecodeInfos != null) {
                    //设置操作信息
                    val sequence = boxOpRecodeInfos.opUsers
                    if (itemdata.boxInfoData != null && itemdata.boxInfoData
                            ?.binding_emp_id != null
                    ) {
                        // Warns when the record's operator string does not contain the bound
                        // employee id. This is a substring test: with opUsers "A,B" and binding
                        // "C" the flag is true, while "A1" is found inside "A12".
                        itemdata.opWarning =
                            !sequence?.contains(itemdata.boxInfoData!!.binding_emp_id)!!
                    }

                    // The record's timestamp becomes the box's input time; with no record it is
                    // set to "" below.
                    itemdata.boxInfoData?.inPutTime = boxOpRecodeInfos.timeStemp

                    //设置操作用户
                    try {
                        // Each comma-separated id is looked up, and users that are found are
                        // appended to useUsers. Any exception silently ends the loop for this
                        // item, and the next item continues.
                        val users = sequence.split(",")

                        if (com.draratra.utilslib.data.Obj.notNULL(users)) {
                            for (emoyeeId in users) {
                                val userInfo = UserInfoDao().getUserInfoByEmpId(emoyeeId)
                                if (com.draratra.utilslib.data.Obj.notNULL(userInfo)) {
                                    itemdata.useUsers.add(userInfo)
                                }
                            }
                        }

                    } catch (e: Exception) {
                    }
                } else {
                    itemdata.boxInfoData?.inPutTime = ""
                }
            }
        }
    }

    /**
     * 判断格子与当前用户的绑定关系
     */
    fun findUserBox(info: BoxStatusInfo): FixationBoxItemdata {
        // A binding id that is a key of allowPassMap gives bindCurrentUser, an id that Obj.isNULL
        // accepts gives unbindUser, and any other id gives bindOtherUser. A null allowPassMap
        // throws NullPointerException.
        val itemdata: FixationBoxItemdata = FixationBoxItemdata(info, null, false)
        val emploee = allowPassMap?.containsKey(info.binding_emp_id)

        if (emploee == null) {
            throw NullPointerException()
        } else {
            if (emploee) {
                itemdata.relation = RelationType.bindCurrentUser
            } else if (com.draratra.utilslib.data.Obj.isNULL(info.binding_emp_id)) {
                itemdata.relation = RelationType.unbindUser
            } else {
                itemdata.relation = RelationType.bindOtherUser
            }
        }
        return itemdata
    }

    /**
     * Must be called before events arrive or the list is loaded; both values replace the previous
     * ones outright.
     */
    fun putDatas(gotoTag: Int?, allowPassMap: Map<String, UserInfo>?) {
        this.gotoTag = gotoTag
        this.allowPassMap = allowPassMap
    }

    override fun prepareSetHelper() {
        v?.setHelperMessage()
    }

    override fun prepareSetTitel() {
        v?.changeTopBranch()
    }

    @Throws(Exception::class)
    fun test_bt_true_take() {
        val childBordInfo: EventBordInfo.ChildBordInfo = EventBordInfo.ChildBordInfo()
        childBordInfo.bordId = 1
        val changeTrue_take: EventBoxStatusChange =
            EventBoxStatusChange(EventTypeEnum.BoxOut, childBordInfo)
        onBoxInOrOutEvent(changeTrue_take)
    }

    @Throws(Exception::class)
    fun test_bt_true_deposit() {
        val childBordInfo: EventBordInfo.ChildBordInfo = EventBordInfo.ChildBordInfo()
        childBordInfo.bordId = 1

        onBoxInOrOutEvent(
            EventBoxStatusChange(EventTypeEnum.BoxIn, childBordInfo)
        )
    }

    @Throws(Exception::class)
    fun test_bt_error_take() {
        val childBordInfo: EventBordInfo.ChildBordInfo = EventBordInfo.ChildBordInfo()
        childBordInfo.bordId = 2
        onBoxInOrOutEvent(
            EventBoxStatusChange(
                EventTypeEnum.BoxOut,
                childBordInfo
            )
        )
    }

    @Throws(Exception::class)
    fun test_bt_error_deposit() {
        val childBordInfo: EventBordInfo.ChildBordInfo = EventBordInfo.ChildBordInfo()
        childBordInfo.bordId = 2
        onBoxInOrOutEvent(
            EventBoxStatusChange(
                EventTypeEnum.BoxIn,
                childBordInfo
            )
        )
    }

    @Throws(Exception::class)
    fun test_bt_unbind_take() {
        val childBordInfo: EventBordInfo.ChildBordInfo = EventBordInfo.ChildBordInfo()
        childBordInfo.bordId = 3
        onBoxInOrOutEvent(
            EventBoxStatusChange(
                EventTypeEnum.BoxOut,
                childBordInfo
            )
        )
    }

    @Throws(Exception::class)
    fun test_bt_unbind_deposit() {
        val childBordInfo: EventBordInfo.ChildBordInfo = EventBordInfo.ChildBordInfo()
        childBordInfo.bordId = 3
        onBoxInOrOutEvent(
            EventBoxStatusChange(
                EventTypeEnum.BoxIn,
                childBordInfo
            )
        )
    }

    /**
     * Returns null when the board id has no status row. Otherwise it returns the classified item
     * with users resolved from the comma-separated opUsers; failed lookups are skipped or
     * swallowed.
     */
    fun fixationBoxItemdata(boxid: Int, opUsers: String): FixationBoxItemdata? {
        var itemdata: FixationBoxItemdata? = null
        val boxStatusInfo = BoxStatusInfoDao.getInstance().getBoxStatusInfoByBVoxId(boxid) ?: return null
        itemdata = findUserBox(boxStatusInfo)
        //设置操作用户
        try {
            val users = opUsers.split(",")

            if (com.draratra.utilslib.data.Obj.notNULL(users)) {
                for (emoyeeId in users) {
                    val userInfo = UserInfoDao().getUserInfoByEmpId(emoyeeId)
                    if (com.draratra.utilslib.data.Obj.notNULL(userInfo) && itemdata != null && itemdata!!.useUsers != null) {
                        itemdata!!.useUsers.add(userInfo)
                    }
                }
            }

        } catch (e: Exception) {
        }
        return itemdata
    }

    fun getUserStr(boxInfo: FixationBoxItemdata): String {
        // Joins the users' real names with commas, so users named x and y give "x,y"; an empty
        // list gives "".
        val stringBuilder: StringBuilder = StringBuilder()
        for (i in boxInfo.useUsers) {
            stringBuilder.append(i.realname)
            if (boxInfo.useUsers.indexOf(i) != boxInfo.useUsers.size - 1) {
                stringBuilder.append(",")
            }
        }
        return stringBuilder.toString()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBoxInfoChange(event: EventBoxinfoUpdata) {
        // Any box info update event triggers a full list rebuild.
        listBoxInfo()
    }

    fun isDoorOpen(): Boolean {
        return doorOpen
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBordStatus(statusReturn: ReadExtendStatusReturn) {
        // Ignores empty reports; otherwise reads the door-lock bits and sets doorOpen when either
        // side reads 1.
        if (com.draratra.utilslib.data.Obj.isNULL(statusReturn)) {
            return
        }
        val door_luck: BaseBitStatusInfo =
            statusReturn.status(ReadExtendStatusReturn.HardwareType.DOOR_LUCK_)
        // Bit 1 is taken as L and bit 0 as R. onDoorLuck fires only when both read 0, so L=0 and
        // R=1 leaves doorOpen true with no callback.
        val L: Int = door_luck.getStatus(1)
        val R: Int = door_luck.getStatus(0)
        doorOpen = (L == 1 || R == 1)
        if (L == 0 && R == 0) {
            try {
                // Exceptions from the view callback are printed and swallowed, so a failing
                // callback does not reach the EventBus.
                v.onDoorLuck()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


}
