/*
 * Builds the reply sent when a voice call for an alarm event is prepared. Both public methods
 * start from the same shared entity, built by a private helper, and differ only in allowCall and
 * msg. The helper fills in the device identity, local address and time. The result is wrapped by
 * createBaseEntity under the event_video_call message type.
 */
package com.pririrex.tailbox.connect.websocket.packer

import com.pririrex.tailbox.app.config.AppConfig
import com.pririrex.tailbox.connect.websocket.webEntity.ServerWebEntityType
import com.pririrex.tailbox.connect.websocket.webEntity.request.ClientEventVideoCallPerpareEntity
import com.pririrex.tailbox.connect.websocket.wsprocessor.BaseDataPacker
import com.pririrex.tailbox.db.dao.DevicesSyncInfoDao
import com.peltelin.doglib.app.App
import com.draratra.aland_public_module.web_entity.BaseEntity
import com.draratra.utilslib.data.Obj
import com.draratra.utilslib.os.NetworkInfoUtil

import java.text.SimpleDateFormat
import java.util.Date

class WsCallDataPacker: BaseDataPacker() {

    /**
     * Reads the device sync info once, so devId and devName in one entity come from the same
     * snapshot; unique is copied through unchanged so the reply matches its request.
     */
    private fun clientEventVideoCallPerpareEntity(unique: String): ClientEventVideoCallPerpareEntity {
        val entity = ClientEventVideoCallPerpareEntity()
        val devicesxSyncInfo =  DevicesSyncInfoDao.getInstance().devicesxSyncInfo
        // A new formatter is made on each call, and the time uses the device's default time zone
        // at the moment of packing.
        entity.dateTime = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())
        entity.ip = NetworkInfoUtil.getLocalIpAddress()
        entity.port = AppConfig.getLoaclPort()
        entity.title =  "报警处置-监听喊话"
        // Falls back to an empty string when either the sync info or its deviceId is null, so
        // devId is never null.
        entity.devId = if (Obj.notNULL(devicesxSyncInfo))if (Obj.notNULL(devicesxSyncInfo.deviceId)) devicesxSyncInfo.deviceId else "" else ""
        entity.mac = NetworkInfoUtil.getMac(App.context)
        entity.unique = unique
        entity.devName = if (Obj.notNULL(devicesxSyncInfo))if (Obj.notNULL(devicesxSyncInfo.devName)) devicesxSyncInfo.devName else "" else ""
        return entity
    }

    /**
     * Used when the device can take the call: allowCall is true and msg is a fixed text.
     */
    fun perpareCallData(unique: String): BaseEntity<Any> {
        val entity = clientEventVideoCallPerpareEntity(unique)
        entity.allowCall = true
        entity.msg =  "设备通话准备完毕"
        val baseEntity = createBaseEntity(ServerWebEntityType.event_video_call.type, entity)
        return baseEntity
    }

    /**
     * Used when the call is refused: allowCall is false, and the caller's msg carries the reason.
     */
    fun perpareCallDevicesUnUsed(msg:String, unique: String): BaseEntity<Any>  {
        val entity = clientEventVideoCallPerpareEntity(unique)
        entity.allowCall = false
        entity.msg = msg
        val baseEntity = createBaseEntity(ServerWebEntityType.event_video_call.type, entity)
        return baseEntity
    }




}
