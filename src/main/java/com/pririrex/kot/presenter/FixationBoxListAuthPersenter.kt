/*
 * Handles box deposit and take-out events for a cabinet screen tied to a verified user. It records
 * each operation and speaks a prompt or an error for it, then refreshes the box list shown by the
 * view. Box events arrive through EventBus, or through the test_bt_* methods, and go to
 * oldBoxChange. That method builds a list item with checkBoxUserBindStatus, writes an operation
 * record, updates the box row and calls listBoxInfo. listBoxInfo rebuilds the list on a worker
 * thread and passes it to the view on the main thread. userInfo and gotoTag come from putDatas.
 * allotOutBox and allotInBox come from allotOut and allotIn, and they decide the wrong-take and
 * wrong-deposit checks. startMontiorChest must run before isDoorOpen.
 */
package com.pririrex.kot.presenter

import com.pririrex.dw_library.DwLuckHelper
import com.pririrex.kot.datas.FixationBoxItemdata
import com.pririrex.kot.enums.BoxOperateType
import com.pririrex.kot.enums.RelationType
import com.pririrex.kot.ui.FixationListAuthFragment
import com.pririrex.protocol.readinfo.extendbord.ReadExtendStatusReturn
import com.pririrex.tailbox.bean.eventbean.EventBoxListAuthStatusBean
import com.pririrex.tailbox.bean.eventbean.EventBoxStatusChange
import com.pririrex.tailbox.db.bean.BoxStatusInfo
import com.pririrex.tailbox.db.bean.UserInfo
import com.pririrex.tailbox.db.dao.UserInfoDao
import com.pririrex.tailbox.device.FactoryType
import com.pririrex.tailbox.device.chest.BaseChestCall
import com.pririrex.tailbox.device.chest.aland.DoReadChestStatus
import com.pririrex.tailbox.helper.BrodEventHelper
import com.torrozo.tailbox.bean.EventBordInfo
import com.torrozo.tailbox.bean.eventbean.EventBoxinfoUpdata
import com.torrozo.tailbox.db.bean.BoxOpRecodeInfo
import com.torrozo.tailbox.db.dao.ArticleContentDao
import com.torrozo.tailbox.db.dao.BascSettingInfoDao
import com.torrozo.tailbox.db.dao.BoxOpRecodeDao
import com.torrozo.tailbox.db.dao.BoxStatusInfoDao
import com.torrozo.tailbox.helper.TextSpeak
import com.torrozo.tailbox.mvp.persenter.base.ManBasePersenter
import com.draratra.aland_public_module.event.EventTypeEnum
import com.draratra.logger.log.Logger
import com.draratra.mvplibrary.mvp.base.BaseModle
import com.draratra.mvplibrary.utils.RxUtils
import com.draratra.utilslib.data.Obj
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FixationBoxListAuthPersenter : ManBasePersenter<FixationListAuthFragment, BaseModle<*>>() {

    /**
     * A value of 4 makes deposits and take-outs record op types 3 and 4. Null or any other value
     * records 1 and 2.
     */
    var gotoTag: Int? = null

    /**
     * Null means no verified user. Then errorOut flags every take-out, and records and deposited
     * rows carry an empty operator id.
     */
    var userInfo: UserInfo? = null//人员信息
    /**
     * listBoxInfo replaces this with a new list on each call, from its worker thread.
     */
    var listOfFixation: MutableList<FixationBoxItemdata>? = null

    /**
     * Created by startMontiorChest and released once the lock pole reports closed. isDoorOpen
     * dereferences it with !!, so it needs startMontiorChest to have run first.
     */
    var doReadChestStatus: DoReadChestStatus? = null

    /**
     * Starts as true. onBordStatus sets it to true when either the door bit or the lock bit reads
     * 1.
     */
    var doorOpen = true//是否门是打开的状态

    /**
     * Starts as an empty list. allotOut and allotIn reset it to null, and allotOut then refills
     * it. errorOut only checks whether it is null. checkBoxUserBindStatus exposes it as the
     * allowed boxes when no deposit box is allotted.
     */
    var allotOutBox: MutableList<BoxStatusInfo>? = ArrayList()//当前用户可以取出的柜子
    /**
     * Set by allotIn, and reset by both allotOut and allotIn. When it is non-null, a deposit into
     * any other sequence is flagged by inInfoWrang, and it becomes the only allowed box in
     * checkBoxUserBindStatus.
     */
    var allotInBox: BoxStatusInfo? = null//当前用户可以放入的柜子

    /**
     * Uses EventBus's default thread mode, so the handling runs on the posting thread. The DAO and
     * TextSpeak calls in oldBoxChange therefore run there as well.
     */
    @Subscribe
    fun onBoxInOrOutEvent(eventChange: EventBoxStatusChange) {
        Logger.e(eventChange.toString())
        oldBoxChange(eventChange)
    }

    /**
     * 新版本的柜子变化处理
     *
     * @param eventChange
     */
    private fun newVerBoxChange(eventChange: EventBoxStatusChange) {
        val boxStatusInfoDao = BoxStatusInfoDao.getInstance()
        val childBord = eventChange.childBordInfo
        val boxStatusInfo = boxStatusInfoDao.getBoxStatusInfoByBVoxId(childBord.bordId)
        if (boxStatusInfo != null) {
            val newEID = if (Obj.notNULL(userInfo)) userInfo?.empId else boxStatusInfo.currentEmpId
            boxStatusInfo.currentEmpId = newEID
            BoxStatusInfoDao.getInstance().updateBoxInfo(boxStatusInfo)
        }
    }

    /**
     * 旧版本的柜子的变化处理
     *
     * @param eventChange
     */
    private fun oldBoxChange(eventChange: EventBoxStatusChange) {
        val boxStatusInfoDao = BoxStatusInfoDao.getInstance()
        val childBord = eventChange.childBordInfo
        // If no row matches the board id, nothing is recorded or spoken, but the list is still
        // refreshed below.
        val boxStatusInfo = boxStatusInfoDao.getBoxStatusInfoByBVoxId(childBord.bordId)
        if (boxStatusInfo != null) {
            // The current user's id (or "" with no user) is written after the item is built, so
            // the built item and the saved row both carry the operator. A take-out keeps the
            // previous occupant until it has been checked, then clears it.
            val findUserBox = checkBoxUserBindStatus(boxStatusInfo)
            if (eventChange.eventTypeEnum != EventTypeEnum.BoxOut) {
                boxStatusInfo.currentEmpId = userInfo?.empId ?: ""
            }
            val eventTypeEnum =
                eventChange.eventTypeEnum
            // A null event type skips recording, but the row is still saved with the operator id
            // set above.
            if (eventTypeEnum != null) {
                when (eventTypeEnum) {
                    EventTypeEnum.BoxIn -> {
                        // Example: with gotoTag = 4 a deposit is recorded as type 3; with null or
                        // 2 it is recorded as type 1.
                        if (gotoTag == null || gotoTag != 4) {
                            recodeBoxOpevent(findUserBox, eventChange, 1)
                        } else {
                            recodeBoxOpevent(findUserBox, eventChange, 3)
                        }
                        // Combines the label mismatch from the built item with the allotted-box
                        // check. Example: allotInBox is sequence 3 and the deposit lands in
                        // sequence 5, so the warning is true even when the labels match.
                        boxStatusInfo.waringStatus =
                            findUserBox.opWarning || inInfoWrang(boxStatusInfo)
                        waringIN(boxStatusInfo, findUserBox)
                    }
                    EventTypeEnum.BoxOut -> {
                        // The stored contents for this sequence are deleted before the take-out is
                        // recorded and checked.
                        ArticleContentDao.getInstance().deleteByBoxSqueue(boxStatusInfo.boxSequence)
                        if (gotoTag == null || gotoTag != 4) {
                            recodeBoxOpevent(findUserBox, eventChange, 2)
                        } else {
                            recodeBoxOpevent(findUserBox, eventChange, 4)
                        }
                        // findUserBox was built before the occupant is cleared on the next lines,
                        // so errorOut still sees who held the box.
                        waringOut(boxStatusInfo, findUserBox)
                        boxStatusInfo.waringStatus = false
                        boxStatusInfo.currentEmpId = ""
                        boxStatusInfo.currentEmpName = ""
                    }
                    else -> {
                    }
                }
            }
            // Saves the flags and the occupant set above in a single update.
            BoxStatusInfoDao.getInstance().updateBoxInfo(boxStatusInfo)
        }
        listBoxInfo()
    }

    /**
     * 取出检测
     *
     * @param boxInfo
     */
    private fun waringOut(boxInfo: BoxStatusInfo, findUserBox: FixationBoxItemdata) {//可以取出的柜子
        // A normal take-out speaks the sequence. A wrong take-out speaks an error and broadcasts
        // boxTackError through waro.
        if (!errorOut(boxInfo, findUserBox)) {
            TextSpeak.speakOutbox(boxInfo.boxSequence.toString())
        } else {//有误取
            Logger.e(" 人员 误取")
            waro(boxInfo)
        }
    }

    /**
     * Returns true whenever there is no user or allotOutBox is null. Otherwise the holder is
     * currentEmpId, falling back to binding_emp_id when that is unset. The result is true only
     * when a holder exists and differs from the user. Example: user E1 takes a box whose
     * currentEmpId is unset and whose binding is E2, so the result is true.
     */
    private fun errorOut(
        boxInfo: BoxStatusInfo,
        findUserBox: FixationBoxItemdata
    ): Boolean {
        if (Obj.isNULL(userInfo) || Obj.isNULL(allotOutBox)) {
            return true
        }
        val findempID =
            if (Obj.isNULL(findUserBox.boxInfoData.currentEmpId)) findUserBox.boxInfoData.binding_emp_id else findUserBox.boxInfoData.currentEmpId
        if (Obj.notNULL(findempID)) {
            if (findempID != userInfo?.empId) {//误 取
                return true
            }
        }
        return false
    }

    /**
     * Speaks the wrong-take prompt and broadcasts boxTackError for other listeners.
     */
    private fun waro(boxInfo: BoxStatusInfo) {
        TextSpeak.speakErrorBoxOut(boxInfo.boxSequence.toString())
        BrodEventHelper.getInstance().newEvent(EventTypeEnum.boxTackError)
    }

    /**
     * 存入检测
     *
     * @param boxInfo
     */
    private fun waringIN(boxInfo: BoxStatusInfo, findUserBox: FixationBoxItemdata) {
        // Only the label mismatch in opWarning picks the error prompt here. The allotted-box check
        // from inInfoWrang affects only waringStatus.
        if (findUserBox.opWarning) {
            //放错了柜子
            TextSpeak.speakErrorBoxin(boxInfo.boxSequence.toString())
            BrodEventHelper.getInstance().newEvent(EventTypeEnum.boxDepositError)
        } else {
            TextSpeak.speakBoxin(boxInfo.boxSequence.toString())
        }
    }

    /**
     * 去除可以取出的柜子状态
     *
     * @param info 柜子
     */
    private fun removeOutBox(info: BoxStatusInfo) {
        if (allotOutBox != null) {
            for (i in allotOutBox!!.indices.reversed()) {
                val boxStatusInfo = allotOutBox!![i]
                if (boxStatusInfo.boxSequence == info.boxSequence) {
                    allotOutBox!!.remove(boxStatusInfo)
                }
            }
        }
    }

    /**
     * False when no deposit box has been allotted.
     */
    private fun inInfoWrang(boxStatusInfo: BoxStatusInfo): Boolean {//放错
        return allotInBox != null && allotInBox!!.boxSequence != boxStatusInfo.boxSequence
    }

    private fun onEmergencyOut(
        eventChange: EventBoxStatusChange,
        boxOpevent: BoxOpRecodeInfo
    ) {//紧急取
        if (v != null) {
            v.onEmergencyOut(eventChange, boxOpevent, BoxOperateType.emergency_take)
        }
    }

    private fun onNormalOut(
        eventChange: EventBoxStatusChange,
        boxOpevent: BoxOpRecodeInfo
    ) {//正常取
        if (v != null) {
            v.onNormalOut(eventChange, boxOpevent, BoxOperateType.true_take)
        }
    }

    private fun onUnbindOut(
        eventChange: EventBoxStatusChange,
        boxOpevent: BoxOpRecodeInfo
    ) {//从未绑定过
        if (v != null) {
            v.onUnbindOut(eventChange, boxOpevent, BoxOperateType.unbind_take)
        }
    }

    private fun onNormalIn(
        eventChange: EventBoxStatusChange,
        boxOpevent: BoxOpRecodeInfo
    ) {//正常操作
        if (v != null) {
            v.onNormalIn(eventChange, boxOpevent, BoxOperateType.true_deposit)
        }
    }

    private fun onUndindIn(
        eventChange: EventBoxStatusChange,
        boxOpevent: BoxOpRecodeInfo
    ) {//从未绑定过
        if (v != null) {
            v.onUndindIn(eventChange, boxOpevent, BoxOperateType.unbind_deposit)
        }
    }

    private fun onEmergencyIn(
        eventChange: EventBoxStatusChange,
        boxOpevent: BoxOpRecodeInfo
    ) {//紧急存
        if (v != null) {
            v.onEmergencyIn(eventChange, boxOpevent, BoxOperateType.emergency_deposit)
        }
    }

    private fun wrangOut(
        eventChange: EventBoxStatusChange,
        boxOpevent: BoxOpRecodeInfo
    ) {//误 取
        val list = ArrayList<EventTypeEnum>()
        EventTypeEnum.BoxIn.time = System.currentTimeMillis()
        list.add(EventTypeEnum.BoxIn)
        BrodEventHelper.getInstance().eventList(list)
        if (v != null) {
            v.wrangOut(eventChange, boxOpevent, BoxOperateType.error_take)
        }
    }

    private fun wrangIn(
        eventChange: EventBoxStatusChange,
        boxOpevent: BoxOpRecodeInfo
    ) {//放 入
        val events: MutableList<EventTypeEnum> = ArrayList()
        EventTypeEnum.BoxIn.time = System.currentTimeMillis()
        events.add(EventTypeEnum.BoxIn)
        BrodEventHelper.getInstance().eventList(events)
        if (v != null) {
            v.wrangIn(eventChange, boxOpevent, BoxOperateType.error_deposit)
        }
    }

    /**
     * The record's time is the event's time, not the current time. Its box sequence is null when
     * boxData or its box data is null. The record is persisted through BoxOpRecodeDao before it is
     * returned.
     */
    private fun recodeBoxOpevent(
        boxData: FixationBoxItemdata?,
        eventChange: EventBoxStatusChange,
        type: Int
    ): BoxOpRecodeInfo {
        val boxOpevent = BoxOpRecodeInfo()
        boxOpevent.setBoxSequence(boxData?.boxInfoData?.boxSequence?.toString())
        boxOpevent.setOpType(type)
        boxOpevent.opUsers = userInfo?.empId ?: ""
        boxOpevent.setTime(eventChange.time)
        BoxOpRecodeDao.getInstance().add(boxOpevent)
        return boxOpevent
    }

    fun listBoxInfo() {
        // Builds the list on a worker thread, replacing listOfFixation with a fresh list on each
        // call; the view gets it on the main thread.
        runThread(Runnable {
            val boxStatusInfoDao = BoxStatusInfoDao()
            // boxCount is null when settingInfo is null, and it is passed to queryAviable
            // unchanged.
            val boxCount =
                BascSettingInfoDao.getInstance().settingInfo?.boxCount
            val bordInfos = boxStatusInfoDao.queryAviable(boxCount)
            listOfFixation =
                ArrayList()
            for (boxInfo in bordInfos) {
                // Null rows are skipped, so the list can be shorter than the query result.
                if (Obj.isNULL(boxInfo)) continue
                listOfFixation!!.add(checkBoxUserBindStatus(boxInfo))
            }
            // Items are annotated in place before the list is published, so the view receives
            // complete items.
            findBoxOpstatus(listOfFixation)
            // Captured into a local so that the UI callback delivers this list, even if a later
            // call replaces listOfFixation first.
            val list = listOfFixation!!
            runOnUI { v?.onBoxListInfo(list) }
        }, true)
    }

    /**
     * For each item, sets inPutTime from the record returned for its sequence, or to "" when there
     * is none. Users are looked up only when the box has a label. opUsers is split on commas.
     * Example: "E1,E2" gives two lookups, and ids with no user are skipped. Exceptions are
     * swallowed, so one bad record does not stop the refresh. Users are appended to useUsers, and
     * each refresh starts from new items.
     */
    private fun findBoxOpstatus(listOfFixation: List<FixationBoxItemdata>?) {
        val boxOpeventDao = BoxOpRecodeDao.getInstance()
        if (listOfFixation != null) {
            for (data in listOfFixation) {
                val opevent = boxOpeventDao.getByBoxSequence(data.boxInfoData.boxSequence)
                if (opevent != null) {
                    data.boxInfoData.inPutTime = opevent.timeStemp
                    if (Obj.notNULL(data.boxInfoData.boxLabel)) {
                        try {
                            val empIds = opevent.opUsers.split(",")
                            if (Obj.notNULL(empIds)) {
                                for (empId in empIds) {
                                    val usr =
                                        UserInfoDao().getUserInfoByEmpId(empId)
                                    if (Obj.notNULL(usr)) {
                                        data.useUsers.add(usr)
                                    }
                                }
                            }
                        } catch (e: Exception) {
                        }
                    }
                } else {
                    data.boxInfoData.inPutTime = ""
                }
            }
        }
    }

    private fun queryBoxOpRecode(listOfFixation: List<FixationBoxItemdata>?) {
        val boxOpeventDao = BoxOpRecodeDao.getInstance()
        if (listOfFixation != null) {
            for (data in listOfFixation) {
                val opevent = boxOpeventDao.getByBoxSequence(data.boxInfoData.boxSequence)
                if (opevent != null) {
                    if (Obj.isNULL(data.boxInfoData.binding_emp_id)) {
                        data.opWarning = false
                    } else {
                        data.opWarning =
                            !opevent.opUsers.contains(data.boxInfoData.binding_emp_id)
                    }
                    data.boxInfoData.inPutTime = opevent.timeStemp
                    try {
                        val empIds = opevent.opUsers.split(",")
                        if (Obj.notNULL(empIds)) {
                            for (empId in empIds) {
                                val usr =
                                    UserInfoDao().getUserInfoByEmpId(empId)
                                if (Obj.notNULL(usr)) {
                                    data.useUsers.add(usr)
                                }
                            }
                        }
                    } catch (e: Exception) {
                    }
                } else {
                    data.boxInfoData.inPutTime = ""
                }
            }
        }
    }

    /**
     * A user is present: relation is bindCurrentUser only when the user's empId equals
     * binding_emp_id, otherwise bindOtherUser, even for an unbound box. No user: relation is
     * unbindUser when there is no binding, otherwise bindOtherUser.
     */
    fun checkBoxUserBindStatus(info: BoxStatusInfo): FixationBoxItemdata {
        val boxInfo = FixationBoxItemdata(info, userInfo, false)
        // An allotted deposit box takes precedence and becomes a one-element list. Otherwise the
        // take-out list, or null, is shared as it is.
        if (Obj.isNULL(allotInBox)) {
            if (Obj.isNULL(allotOutBox)) {
                boxInfo.alloOpBox = null
            } else {
                boxInfo.alloOpBox = allotOutBox
            }
        } else {
            boxInfo.alloOpBox = ArrayList()
            boxInfo.alloOpBox!!.add(allotInBox!!)
        }
        if (userInfo != null) {
            if (userInfo!!.empId == info.binding_emp_id) {//绑定当前账号
                boxInfo.relation = RelationType.bindCurrentUser
            } else {//绑定的其他账号
                boxInfo.relation = RelationType.bindOtherUser
            }
        } else {
            if (Obj.isNULL(info.binding_emp_id)) {//未绑定过
                boxInfo.relation = RelationType.unbindUser
            } else {//绑定的其他用户
                boxInfo.relation = RelationType.bindOtherUser
            }
        }
        // Example: boxLabel L1 with bindingBoxLabel L2 gives true. The result is false when either
        // label is missing.
        boxInfo.opWarning =
            Obj.notNULL(info.boxLabel) && Obj.notNULL(boxInfo.boxInfoData.bindingBoxLabel) && boxInfo.boxInfoData.boxLabel != boxInfo.boxInfoData.bindingBoxLabel
        if (info.boxSequence == 5) System.err.println("")
        return boxInfo
    }

    fun startMonitor() {}
    /**
     * Sets the operator and mode for later events. It does not reset allotOutBox or allotInBox, so
     * call allotOut or allotIn afterwards to refresh them.
     */
    fun putDatas(gotoTag: Int?, userInfo: UserInfo?) {
        this.gotoTag = gotoTag
        this.userInfo = userInfo
    }

    /**
     * Base hook that forwards to the view, which must be attached for anything to happen.
     */
    override fun prepareSetHelper() {
        if (v != null) {
            v.setHelperMessage()
        }
    }

    override fun prepareSetTitel() {
        if (v != null) {
            v.changeTopBranch()
        }
    }

    /**
     * These helpers feed synthetic events for board ids 1, 2 and 3 through the same handler, on
     * the calling thread.
     */
    fun test_bt_true_take() {
        val bord = EventBordInfo.ChildBordInfo()
        bord.bordId = 1
        onBoxInOrOutEvent(EventBoxStatusChange(EventTypeEnum.BoxOut, bord))
    }

    fun test_bt_true_deposit() {
        val bord = EventBordInfo.ChildBordInfo()
        bord.bordId = 1
        onBoxInOrOutEvent(EventBoxStatusChange(EventTypeEnum.BoxIn, bord))
    }

    fun test_bt_error_take() {
        val bord = EventBordInfo.ChildBordInfo()
        bord.bordId = 2
        onBoxInOrOutEvent(EventBoxStatusChange(EventTypeEnum.BoxOut, bord))
    }

    fun test_bt_error_deposit() {
        val bord = EventBordInfo.ChildBordInfo()
        bord.bordId = 2
        onBoxInOrOutEvent(EventBoxStatusChange(EventTypeEnum.BoxIn, bord))
    }

    fun test_bt_unbind_take() {
        val bord = EventBordInfo.ChildBordInfo()
        bord.bordId = 3
        onBoxInOrOutEvent(EventBoxStatusChange(EventTypeEnum.BoxOut, bord))
    }

    fun test_bt_unbind_deposit() {
        val bord = EventBordInfo.ChildBordInfo()
        bord.bordId = 3
        onBoxInOrOutEvent(EventBoxStatusChange(EventTypeEnum.BoxIn, bord))
    }

    /**
     * Returns null when no row matches boxid. Otherwise it builds the item with the current
     * allotments and relation, then appends the users named in the comma-separated opUsers,
     * skipping unknown ids.
     */
    fun fixationBoxItemdata(
        boxid: Int,
        opUsers: String
    ): FixationBoxItemdata? {
        val info =
            BoxStatusInfoDao.getInstance().getBoxStatusInfoByBVoxId(boxid) ?: return null
        val fixationBoxItemdata = checkBoxUserBindStatus(info)
        try {
            val empIds = opUsers.split(",")
            if (Obj.notNULL(empIds)) {
                for (empId in empIds) {
                    val usr =
                        UserInfoDao().getUserInfoByEmpId(empId)
                    if (Obj.notNULL(usr) && fixationBoxItemdata != null) {
                        fixationBoxItemdata.useUsers?.add(usr)
                    }
                }
            }
        } catch (e: Exception) {
        }
        return fixationBoxItemdata
    }

    /**
     * Joins real names with commas, with no comma after the last element. An empty list gives "".
     */
    fun getUserStr(boxInfo: FixationBoxItemdata): String {
        val builder = StringBuilder()
        for (info in boxInfo.useUsers) {
            builder.append(info.realname)
            if (boxInfo.useUsers.indexOf(info) != boxInfo.useUsers.size - 1) builder.append(",")
        }
        return builder.toString()
    }

    /**
     * Runs on the main thread, but listBoxInfo moves the rebuild to a worker thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBoxInfoChange(event: EventBoxinfoUpdata) {
        listBoxInfo()
    }

    /**
     * chestType is read once here and captured by the callback. Later setting changes do not
     * affect this monitor.
     */
    fun startMontiorChest() {
        val bascSettingInfoDao =
            BascSettingInfoDao.getInstance()
        val bascSettingInfo =
            bascSettingInfoDao.settingInfo
        val chestType = bascSettingInfo.chestType
        doReadChestStatus = DoReadChestStatus(object : BaseChestCall() {
            override fun onChestStatus(door: Boolean, luck: Boolean, luckPole: Boolean) {
                super.onChestStatus(door, luck, luckPole)
                // For a dw chest, a closed door and lock pole count as closed only when
                // DwLuckHelper is not open. Then the reader is released and the view is told on
                // the UI thread.
                if (!door && !luckPole) {//门关门档
                    if (chestType == FactoryType.dwChest.id) {
                        if (!DwLuckHelper.getInstance().isOpen) {
                            onChestCloseStatus(true)//关闭锁杆
                        }
                    }
                }
            }

            override fun onChestCloseStatus(close: Boolean) {
                if (close) {//关闭锁杆
                    doReadChestStatus?.release()
                    RxUtils.runOnui(Runnable {
                        try {
                            v.onDoorLuck()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    })
                }
            }
        })
        doReadChestStatus?.readLuckStatus()
    }

    /**
     * Reads the DOOR_LUCK_ bits: bit 1 is the door and bit 0 is the lock, with 0 meaning closed.
     * Example: door 0 and lock 1 gives doorOpen true and no callback. When both are 0, onDoorLuck
     * is called on the caller's thread, and any exception is printed.
     */
    fun onBordStatus(boxStatusInfo: EventBoxListAuthStatusBean) {
        val statusReturn = boxStatusInfo.statusReturn
        if (Obj.isNULL(statusReturn)) return
        val status =
            statusReturn.status<com.pririrex.protocol.base.BaseBitStatusInfo>(ReadExtendStatusReturn.HardwareType.DOOR_LUCK_)
        val doorStatus = status.getStatus(1)//0关
        val luckStatus = status.getStatus(0)
        doorOpen = (doorStatus == 1 || luckStatus == 1)
        if (doorStatus == 0 && luckStatus == 0) {
            //门锁关闭锁杆
            try {
                v.onDoorLuck()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * For a dw chest, the door counts as open if either DwLuckHelper or the reader reports open.
     * Other chest types rely on the reader alone.
     */
    fun isDoorOpen(): Boolean {
        val bascSettingInfoDao =
            BascSettingInfoDao.getInstance()
        val bascSettingInfo =
            bascSettingInfoDao.settingInfo
        val chestType = bascSettingInfo.chestType
        return if (chestType == FactoryType.dwChest.id) {//dw机柜单独处理
            (DwLuckHelper.getInstance().isOpen || doReadChestStatus!!.isDoorOrLuckOpen)
        } else {
            doReadChestStatus!!.isDoorOrLuckOpen
        }
    }

    /**
     * 手动调剂（取出）
     */
    fun allotOut() {
        // Both allotments are cleared first, so a deposit box allotted earlier stops restricting
        // checks.
        allotOutBox = null
        allotInBox = null
        if (userInfo != null) {
            allotOutBox = allotOutBox(userInfo!!)
            if (allotOutBox != null) {
                if (Obj.notNULL(allotOutBox)) {
                    // Sequences are spoken separated by spaces. Example: boxes 2 and 7 give "2 7
                    // ".
                    val builder = StringBuilder()
                    for (item in allotOutBox!!) {
                        builder.append(item.boxSequence)
                        builder.append(" ")
                    }
                    TextSpeak.speakBoxAllowOut(builder.toString())
                } else {
                    runOnUI(Runnable {
                        if (v != null) {
                            v.onFindOutBox()
                        }
                    })
                }
            } else {
                runOnUI(Runnable {
                    if (v != null) {
                        v.onFindOutBox()
                    }
                })
            }
        } else {
            Logger.e("请先验证人员信息")
            runOnUI(Runnable { v?.unUserUnVaild() })
        }
    }

    /**
     * 获取可以取出的柜子列表
     *
     * @param user
     * @return
     */
    private fun allotOutBox(user: UserInfo): MutableList<BoxStatusInfo>? {
        val boxStatusInfos: MutableList<BoxStatusInfo> =
            BoxStatusInfoDao.getInstance().queryUseBoxByEmpid(user.empId)
        if (Obj.isNULL(boxStatusInfos)) return null
        for (i in boxStatusInfos.indices.reversed()) {
            val boxStatusInfo = boxStatusInfos[i]
            if (Obj.isNULL(boxStatusInfo.boxLabel)) {
                boxStatusInfos.remove(boxStatusInfo)
            }
        }
        return boxStatusInfos
    }

    /**
     * Prefers the first unused box for this employee, then the first unused unbound box, and
     * otherwise returns null.
     */
    private fun allotINBox(user: UserInfo): BoxStatusInfo? {
        val boxUnused =
            BoxStatusInfoDao.getInstance().queryUnUseBoxByEmpid(user.empId)
        if (Obj.notNULL(boxUnused)) {
            return boxUnused!![0]
        }
        val unUseByUnbind =
            BoxStatusInfoDao.getInstance().queryUnUseBoxByUnbind()
        return if (Obj.notNULL(unUseByUnbind)) {
            unUseByUnbind!![0]
        } else null
    }

    fun allotIn() {
        allotOutBox = null
        allotInBox = null
        if (userInfo != null) {
            val boxStatusInfo = allotINBox(userInfo!!)
            if (boxStatusInfo != null) {
                TextSpeak.speakPleaseInputBox("" + boxStatusInfo.boxSequence)
            } else {
                runOnUI(Runnable {
                    if (v != null) v.unFindInBox()
                })
            }
            // Assigned even when null, so a failed search leaves no box allotted and inInfoWrang
            // stays false.
            allotInBox = boxStatusInfo
        } else {
            runOnUI(Runnable { if (v != null) v.unUserUnVaild() })
        }
    }
}
