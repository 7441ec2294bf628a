/*
 * Pushes device events to the server over the websocket and handles the server's reply for each
 * one. onEventPush builds and sends a request and remembers it in eventMap by event id.
 * onEntitySend and onEntityData then update the stored event record; a successful reply drops the
 * pending entry, takes a picture and may start a call. A one-second timer started at construction
 * purges old entries, and release stops that timer and drops the websocket.
 */
package com.pririrex.tailbox.connect.websocket.wsprocessor

import com.pririrex.plugIn.websocket.InterfaceI.IWebsocket
import com.pririrex.tailbox.connect.websocket.busEvent.EventWebPush
import com.pririrex.tailbox.connect.websocket.packer.WsEventDataPacker
import com.pririrex.tailbox.connect.websocket.webEntity.result.ServerEventPushResult
import com.pririrex.tailbox.db.dao.DevicesEventInfoDao
import com.pririrex.tailbox.db.dao.DevicesSyncInfoDao
import com.pririrex.tailbox.helper.CallIngHelper
import com.pririrex.tailbox.helper.camera.PictureTakeHelper
import com.pririrex.tailbox.http.entity.AddAlarmEventRequestEntity
import com.blankj.utilcode.util.GsonUtils
import com.draratra.aland_public_module.web_entity.BaseEntity
import com.draratra.logger.log.Logger
import com.draratra.mvpbaselibrary.mvp.base.BaseObserver
import com.draratra.mvplibrary.utils.RxUtils
import com.draratra.utilslib.data.Obj
import com.draratra.utilslib.list.MapUtil

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

import java.util.HashMap
import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class WebSocketEventProcessor(
    iWebsocket: IWebsocket<BaseEntity<*>>?
    , dataPacker: WsEventDataPacker
    , msgType: Int
) : BaseDataProcessor<AddAlarmEventRequestEntity
        , ServerEventPushResult, IWebsocket<BaseEntity<*>>, WsEventDataPacker>(
    iWebsocket, dataPacker, msgType
) {
    var timerClearDisposable: Disposable? = null
    // Events sent but not yet answered, keyed by event id. A later push with the same id replaces
    // the earlier entry.
    val eventMap = HashMap<Int, BaseEntity<*>>()
    // Age limit for eventMap entries, which eventClear compares against currentTimeMillis minus
    // the entity's getTime().
    var time = 1800000
    init {
        timerClear()
    }

    private fun timerClear() {
        // Ticks every second until disposed, so a stale entry is removed within about a second of
        // passing the age limit. The disposable is kept in onSubscribe so release can stop the
        // timer.
        RxUtils.toSubscribe(Observable.interval(1, TimeUnit.SECONDS), object : BaseObserver<Long>() {
            override fun accept(aLong: Long) {
                eventClear()
            }

            override fun onSubscribe(d: Disposable) {
                super.onSubscribe(d)
                timerClearDisposable = d
            }
        })
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventPush(eventWebPush: EventWebPush) {
        Logger.e("onEventPush  iRequestDataPacker ${iRequestDataPacker==null}  iWebsocket ${iWebsocket == null}")
        val allowCalling = isAllowCalling()
        val pushEventRequestEntity =
            iRequestDataPacker?.pushEventRequestEntity(
                eventWebPush.eventInfo,
                allowCalling
            )
        pushEventRequestEntity?.let { entity ->
            iWebsocket?.let {
                Logger.e("onEventPush  ready send ${it.isConnect}")
                // When the socket is not connected, the event is neither sent nor recorded in
                // eventMap.
                if (it.isConnect) {
                    it.send(entity)
                    eventMap.put(eventWebPush.eventInfo.id,entity)
                }
            }
        }
    }

    private fun isAllowCalling(): Boolean {
        // Any failure reading the synced setting falls back to an empty string, which makes
        // calling disallowed.
        val globalConfigAlarmPopUp: String = try {
            DevicesSyncInfoDao.getInstance().devicesxSyncInfo.globalConfigAlarmPopUp
        } catch (e: Exception) {
            ""
        }
        return "1" == globalConfigAlarmPopUp && !CallIngHelper.getObj().isCalling
    }

    private fun handlerEventCall(allowCalling: Boolean) {
        if (allowCalling) {
            CallIngHelper.getObj().callServer(1)
        }
    }


    override fun onEntitySend(baseEntity: BaseEntity<AddAlarmEventRequestEntity>?, send: Boolean) {
        Logger.e("onEntitySend${baseEntity} ${send}")
        // A successful send stores pushingTag 0 and one more retry; a successful server reply
        // later sets the tag to 1.
        if(baseEntity!=null && send) {
            try {
                baseEntity?.body?.let {
                    updataEventInfoById(it.id,false)
                }
            }catch (exc:Exception) {
                exc.printStackTrace()
            }
        }
    }

    private fun updataEventInfoById(id: Int,result:Boolean) {
        val queryById = DevicesEventInfoDao.getInstance().queryById(id)
       if(Obj.isNULL(queryById)) return
        // retryCount grows on every call. An event that is sent and then acknowledged goes from 0
        // to 1 after the send and to 2 after the reply.
        queryById.retryCount+=1
        queryById.pushingTag = if(result){
            1
        }else {
            0
        }
        Logger.e("${DevicesEventInfoDao.getInstance().updateInfo(queryById)}" +
                "    $queryById")
    }

    override fun onEntityData(baseEntity: BaseEntity<ServerEventPushResult>?) {
        Logger.e("onEntityData${GsonUtils.toJson(baseEntity)}")
        if (baseEntity!=null && baseEntity?.body != null) {
            try {
                baseEntity?.body?.let {
                    if (it.isSucess) {
                        updataEventInfoById(it.id,true)
                        opEvent(it.id)
                        callOp(it.isStartCall)
                    }else {
                        removeSend(it.id)
                    }
                }
            }catch (exc:Exception) {
                exc.printStackTrace()
            }
        }
    }

    // Permission is checked again at reply time rather than reusing the allowCalling value sent
    // with the push, so a call that started in the meantime blocks a new one.
    private fun callOp(startCall: Boolean) {
        if(startCall) {
            handlerEventCall(isAllowCalling())
        }
    }

    private fun opEvent(eventId:Int) {
        removeSend(eventId)
        PictureTakeHelper.getInstance()?.tackPic(3,eventId);
    }

    // On a rejected reply this is the only step taken. The stored record keeps the pushingTag the
    // send left.
    private fun removeSend(eventId: Int) {
        eventMap.remove(eventId)
    }


    private fun eventClear() {
        MapUtil.removeMapItems(eventMap,object :MapUtil.ICondition<Int, BaseEntity<*>> {
            override fun satisy(key: Int?, value: BaseEntity<*>?): Boolean {
                val entity = value as BaseEntity<*>
                val currentTimeMillis = System.currentTimeMillis()
                // Example: with time 1800000, an entity whose getTime() is 1,000,000 is removed on
                // the first tick after currentTimeMillis passes 2,800,000.
                return currentTimeMillis-entity.getTime()>time
            }
        })
    }

    override fun release() {
        super.release()
        eventMap.clear()
        RxUtils.disposDisposable(timerClearDisposable)
        // With the websocket cleared, any later onEventPush skips sending.
        iWebsocket = null
    }

}
