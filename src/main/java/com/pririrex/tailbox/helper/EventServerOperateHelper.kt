/*
 * Queues device alarm events, reports them to a web API and, on a 5-second poll, asks the server
 * how to handle the current event, then drives hardware warnings or calls from the reply. Events
 * enter through checkOp, which drops, posts to EventBus, pushes at once, or adds them to
 * eventStack sorted by eventLevel, depending on the event's sync configuration. loadSerOp moves
 * the head of eventStack into opDevice, pushes it once, and queries checkingTypeOfAlarm on every
 * tick while opDevice is within valdTime of its sTime. Server replies refresh sTime to keep the
 * event alive, or clear opDevice so the next queued event is taken. checkOp, clearStack and
 * loadSerOp synchronize on eventStack, and a separate 10-minute poll re-sends events the DAO still
 * reports as unpushed.
 */
package com.pririrex.tailbox.helper

import com.pririrex.tailbox.app.App
import com.pririrex.tailbox.app.config.AppConfig
import com.pririrex.tailbox.connect.websocket.busEvent.EventWebPush
import com.pririrex.tailbox.db.dao.DevicesEventInfoDao
import com.pririrex.tailbox.db.dao.DevicesSyncEventInfoDao
import com.pririrex.tailbox.db.dao.DevicesSyncInfoDao
import com.pririrex.tailbox.helper.camera.PictureTakeHelper
import com.pririrex.tailbox.http.entity.AddAlarmEventRequestEntity
import com.pririrex.tailbox.log.EventWarningLogHalper
import com.blankj.utilcode.util.GsonUtils
import com.google.gson.Gson
import com.torrozo.tailbox.bean.EventWarningType
import com.torrozo.tailbox.bean.eventbean.EventWarningStrChang
import com.torrozo.tailbox.helper.WebApiHelper
import com.torrozo.tailbox.http.entity.BaseResultEntity
import com.torrozo.tailbox.http.entity.CheckingTypeOfAlarmRequestEntity
import com.draratra.aland_public_module.TimerManager
import com.draratra.aland_public_module.iso.db.entity.DevicesEventInfo
import com.draratra.logger.log.Logger
import com.draratra.mvpbaselibrary.basic.RxHtteResultObserver
import com.draratra.mvpbaselibrary.mvp.base.BaseObserver
import com.draratra.mvplibrary.utils.RxUtils
import com.draratra.utilslib.data.Obj
import com.draratra.utilslib.log.LogUtil
import com.draratra.utilslib.os.NetworkInfoUtil
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import java.util.concurrent.TimeUnit

/**
 * 事件服务操作
 */
class EventServerOperateHelper {

    /**
     * Lifetime of the current event, in the units of serviceCurrentTime; for example, sTime
     * 1,000,000 and a current time of 1,059,000 give 59,000, which is within the limit, so the
     * same event is queried again.
     */
    val valdTime = 60000

    /**
     * Starts the 5-second server poll and the 10-minute re-push poll; both intervals have an
     * initial delay of 0, so each fires its first tick right away.
     */
    init {
        looperLoadSerOP()
        RxUtils.toSubscribe(
            Observable.interval(0, 10, TimeUnit.MINUTES),
            object : BaseObserver<Long>() {
                override fun accept(aLong: Long) {
                    looperRepushEvent()
                }
            },
            false
        )

    }

    /**
     * Pending events for loadSerOp, with index 0 next; checkOp keeps the list ordered by highest
     * eventLevel first, and the list also serves as the monitor for checkOp, clearStack and
     * loadSerOp.
     */
    val eventStack = mutableListOf<DevicesEventInfo>();

    /**
     * Pushes each record that queryUnPushInfo returns, with no call flag, an empty ip and port 0;
     * pushEvent writes retryCount and the pushing tag back to the DAO on either result.
     */
    fun looperRepushEvent() {
        var unPushInfo = DevicesEventInfoDao.getInstance().queryUnPushInfo()
        if (Obj.notNULL(unPushInfo)) {
            logEvent("续传事件:${GsonUtils.toJson(unPushInfo)}")
        }
        for (devicesEventInfo in unPushInfo) {
            pushEvent(devicesEventInfo, false, "", 0)
        }
    }


    /**
     * Handle of the 5-second poll, captured in onSubscribe so that cancelLoad can end an earlier
     * poll before a new one starts.
     */
    var loadDisposable: Disposable? = null;

    /**
     * Exceptions thrown by loadSerOp are caught inside accept, so a failing tick does not
     * propagate out of the observer.
     */
    private fun looperLoadSerOP() {
        cancelLoad()
        RxUtils.toSubscribe(
            Observable.interval(0, 5, TimeUnit.SECONDS),
            object : BaseObserver<Long>() {

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                    loadDisposable = d
                }

                override fun accept(aLong: Long) {
                    try {
                        loadSerOp()
                    } catch (e: Exception) {
                    }
                }
            })

    }


    /**
     * Removes only the queued events; opDevice keeps its current value.
     */
    fun clearStack() {
        synchronized(eventStack) {
            eventStack.clear()
        }
    }

    /**
     * Event currently being handled, or null when none is active or after a successful reply of 0.
     */
    var opDevice: DevicesEventInfo? = null;

    //请求硬件设备状态
    private fun loadSerOp() {
        // The whole step runs under the lock, so checkOp cannot add to or re-sort the list while
        // the head is being taken.
        synchronized(eventStack) {

            // 当前事件未超时则继续处理，否则从队列取下一个事件
            var isExpired = true
            if (opDevice != null) {
                var time = TimerManager.getInstance().serviceCurrentTime() - opDevice?.sTime!!
                if (time <= valdTime) {
                    isExpired = false
                }
            }

            // If the event has expired and the queue is empty, the tick ends without a server
            // query; the expired opDevice stays assigned and is skipped on each tick until a new
            // event is queued.
            if (isExpired) {
                if (eventStack.isEmpty()) {
                    return
                }

                opDevice = eventStack[0]
                eventStack.removeAt(0)
                if (opDevice == null) {
                    return
                }
                // Stamping sTime at dequeue starts the event's valdTime window.
                opDevice?.sTime = TimerManager.getInstance().serviceCurrentTime()
            }

            // pushEvent sets isPush before its request, so this path pushes each event at most
            // once, even if the request fails.
            var isPush = opDevice!!.isPush
            if (!isPush) {
                opDevice?.let { opDevice ->
                    val queryAlarmPopUp =
                        DevicesSyncInfoDao.getInstance().devicesxSyncInfo.globalConfigAlarmPopUp

                    // A missing popup setting counts as "0", which means no call is started.
                    val globalAlertPop_type = if (Obj.isNULL(queryAlarmPopUp)) {
                        "0"
                    } else {
                        queryAlarmPopUp
                    }

                    val ip = NetworkInfoUtil.getLocalIpAddress()
                    val loaclPort = AppConfig.getLoaclPort()
                    var isCall = false
                    // A call starts only when the setting is "1" and no call is already in
                    // progress; isCall then reaches the server as globalAlertPop_type "1",
                    // together with this device's local IP address and port.
                    if (globalAlertPop_type == "1" &&
                        !CallIngHelper.getObj().isCalling
                    ) {
                        Logger.e("事件 ${opDevice.eventStr} 开始通话")
                        logEvent(
                            """
                            发起通话：
                            id:${opDevice.id}
                            事件：${opDevice.eventStr}
                            时间:${opDevice.timeStr}
                            ===============================
                        """.trimIndent()
                        )
                        CallIngHelper.getObj().callServer(1)
                        isCall = true
                    }
                    pushEvent(opDevice, isCall, ip, loaclPort)
                }
            }
            // Built on every tick while opDevice is live, so one event is queried about every 5
            // seconds until it expires or is cleared.
            val entity = CheckingTypeOfAlarmRequestEntity()
            entity.devId = App.getDeviceId_2()
            entity.eventName = opDevice?.eventStr
            entity.eventTime = opDevice?.time.toString()
            entity.eventType = opDevice?.eventId!!
            entity.id = opDevice?.id!!
            // replyDevice holds the event this request is for, because opDevice may point to
            // another event by the time the reply arrives.
            val replyDevice = opDevice

            RxUtils.toSubscribe(
                WebApiHelper.getWebApi().checkingTypeOfAlarm(entity),
                object : RxHtteResultObserver<BaseResultEntity<Int>>() {
                    override fun onSuccess(baseResultEntity: BaseResultEntity<Int>) {
                        super.onSuccess(baseResultEntity)
                        // The integer in obj selects the action. -12, -11 and other codes refresh
                        // sTime. 0 clears warnings and may release opDevice. -1 does nothing, so
                        // the event expires once valdTime has passed.
                        when (baseResultEntity.obj) {
                            -12 -> {
                                // Calls devicesWarning with 0 and refreshes the window of the
                                // replied event.
                                SerilalDataSendHelper.devicesWarning(0)
                                replyDevice?.sTime = TimerManager.getInstance().serviceCurrentTime()
                                logEvent(
                                    """
                                    解除硬件警报：
                                    id:${opDevice?.id}
                                    事件：${opDevice?.eventStr}
                                    时间:${opDevice?.timeStr}      
                                    ===============================
                                """.trimIndent()
                                )
                            }
                            -11 -> {
                                replyDevice!!.sTime = TimerManager.getInstance().serviceCurrentTime()
                                logEvent(
                                    """
                                    开启通话：
                                    id:${opDevice?.id}
                                    事件：${opDevice?.eventStr}
                                    时间:${opDevice?.timeStr}      
                                    ===============================
                                """.trimIndent()
                                )
                                CallIngHelper.getObj().callServer()
                            }
                            0 -> {
                                // Failures while clearing the hardware and the warning text are
                                // swallowed, so the release of opDevice below still runs.
                                try {

                                    SerilalDataSendHelper.devicesWarning(baseResultEntity.obj!!)
                                    WarningStrHelper.getInstance().clearWarning()
                                    EventBus.getDefault()
                                        .post(EventWarningStrChang(""))
                                    logEvent(
                                        """
                                    解除所有警报：
                                    id:${opDevice?.id}
                                    事件：${opDevice?.eventStr}
                                    时间:${opDevice?.timeStr}      
                                    ===============================
                                """.trimIndent()
                                    )
                                } catch (e: Exception) {
                                }

                                // The release happens only on a successful reply that still refers
                                // to the current event, so a late reply for an older event cannot
                                // clear a newer one.
                                if (baseResultEntity.isSuccess && opDevice === replyDevice) {
                                    opDevice = null;
                                }
                            }
                            -1 -> {}
                            else -> {
                                // Any other code is passed unchanged to devicesWarning.
                                SerilalDataSendHelper.devicesWarning(baseResultEntity.obj!!)
                                replyDevice?.sTime = TimerManager.getInstance().serviceCurrentTime()

                                logEvent(
                                    """
                                驱动硬件警报：
                                id:${opDevice?.id}
                                事件：${opDevice?.eventStr}
                                时间:${opDevice?.timeStr}      
                            ===============================
                            """.trimIndent()
                                )
                            }
                        }
                    }

                    // Failures are only logged; opDevice is unchanged, so the next tick queries
                    // again until the event expires.
                    override fun onFault(error: String, e: Throwable) {
                        super.onFault(error, e)
                        Logger.e("onFault$error")
                    }
                })
        }
    }

    private fun logEvent(str: String) {
        EventWarningLogHalper.log(str)
    }

    private fun cancelLoad() {
        if (loadDisposable != null && !loadDisposable!!.isDisposed) {
            loadDisposable!!.dispose()
        }
        loadDisposable = null
    }


    /**
     * Events with no sync configuration are dropped. When allowAfterEndPopupwin is 1, the event
     * goes to EventBus in websocket mode or into the queue. Otherwise, only the onlyRecode and
     * recodeAndWarning types are pushed or posted, and every other type is ignored.
     */
    fun checkOp(eventInfo: DevicesEventInfo) {
        synchronized(eventStack) {
            var queryByEventId = DevicesSyncEventInfoDao.getInstance().queryByEventId(eventInfo.eventId)
            EventWarningLogHalper.log(" eventInfo ${GsonUtils.toJson(eventInfo)}    事件配置信息： ${GsonUtils.toJson(queryByEventId)}")
            if (queryByEventId == null) {
                return
            }
            if (queryByEventId.allowAfterEndPopupwin == 1) {
                if (AppConfig.isWebsocket()) {
                    webPushEvent(eventInfo)
                } else {
                    EventWarningLogHalper.log("进入事件队列 ${GsonUtils.toJson(eventInfo)}")
                    eventStack.add(eventInfo)
                    if (eventStack.size > 1) {
                        // sortByDescending is stable, so levels [2,3,2] become [3,2,2], with the
                        // two level-2 events still in arrival order.
                        eventStack.sortByDescending { it.eventLevel }
                    }
                }
            } else {
                when (EventWarningType.type(queryByEventId.allowFrontEndAlarm)) {
                    EventWarningType.onlyRecode,
                    EventWarningType.recodeAndWarning -> {
                        if (AppConfig.isWebsocket()) {
                            Logger.e("消息模式 ")
                            webPushEvent(eventInfo)
                        } else {
                            pushEvent(eventInfo, false, "", 0)
                        }
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * Hands the event to EventBus subscribers as EventWebPush; no server request is made here.
     */
    private fun webPushEvent(eventInfo: DevicesEventInfo) {
        EventWarningLogHalper.log("webPushEvent ")
        EventBus.getDefault().post(
            EventWebPush(
                eventInfo
            )
        )
    }

    /**
     * tag becomes globalAlertPop_type, "1" when a call was started. The event record is written to
     * the DAO only from the request callbacks.
     */
    private fun pushEvent(
        eventInfo: DevicesEventInfo,
        tag: Boolean, ip: String, port: Int
    ) {
        // Set before the request so that loadSerOp does not push this event again while the
        // request is pending or after it fails.
        eventInfo.isPush = true
        val entity = AddAlarmEventRequestEntity()
        entity.boxNum = eventInfo.boxNum
        entity.devId = App.getDeviceId_2()
        entity.devName = App.getDeviceId_2()
        entity.eventName = eventInfo.eventStr
        entity.eventTime = eventInfo.timeStr
        entity.eventType = eventInfo.eventId
        entity.operationEmpID = ""
        entity.id = eventInfo.id
        entity.globalAlertPop_type = if (tag) "1" else "0"
        entity.ip = ip
        entity.port = port.toString()
        entity.remark = eventInfo.msg
        eventInfo.isNeedPush = true
        EventWarningLogHalper.log("pushEvent ${GsonUtils.toJson(eventInfo)}  ${Gson().toJson(entity)}")
        RxUtils.toSubscribe(
            WebApiHelper.getWebApi().addAlarmEvent(entity),
            object : RxHtteResultObserver<BaseResultEntity<*>?>() {
                override fun onFault(error: String, e: Throwable) {
                    super.onFault(error, e)
                    LogUtil.e("pushEvent onFault $error")

                    // A failed attempt increments retryCount and sets the pushing tag to 0 before
                    // saving.
                    eventInfo.retryCount += 1
                    eventInfo.setPushingTag(0)
                    DevicesEventInfoDao.getInstance().updateInfo(eventInfo)
                }

                override fun onSuccess(baseResultEntity: BaseResultEntity<*>?) {
                    super.onSuccess(baseResultEntity)
                    LogUtil.e("pushEvent onSuccess $baseResultEntity")
                    // Success also increments retryCount, sets the pushing tag to 1, saves the
                    // record, and then may take a picture.
                    eventInfo.retryCount += 1
                    eventInfo.setPushingTag(1)
                    DevicesEventInfoDao.getInstance().updateInfo(eventInfo)
                    EventWarningLogHalper.log("pushSuccess:" + GsonUtils.toJson(eventInfo))
                    tackPic(eventInfo)
                }
            },
            false
        )
    }

    /**
     * Takes a picture only when the event's sync configuration has snapEttings equal to 1;
     * exceptions from PictureTakeHelper are printed and ignored.
     */
    private fun tackPic(eventInfo: DevicesEventInfo) {
        EventWarningLogHalper.log("事件拍照：" + GsonUtils.toJson(eventInfo))
        val info = DevicesSyncEventInfoDao.getInstance().queryByEventId(eventInfo.eventId)
        if (info != null && info.snapEttings == 1) {
            try {
                PictureTakeHelper.getInstance()?.tackPic(3,eventInfo.id)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    companion object {
        /**
         * Created when the companion is first initialized, so both polls start on the first access
         * through getObj.
         */
        var eventHelper = EventServerOperateHelper()

        @JvmStatic
        fun getObj(): EventServerOperateHelper {
            return eventHelper
        }
    }
}
