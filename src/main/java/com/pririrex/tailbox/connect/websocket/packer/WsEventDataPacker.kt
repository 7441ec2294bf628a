/*
 * Turns a locally stored device event into an event_up message. The public method builds the outer
 * envelope and hands its body object to the private method, which fills in the body. It also adds
 * the device's own id, local IP and port.
 */
package com.pririrex.tailbox.connect.websocket.packer

import com.pririrex.tailbox.app.App
import com.pririrex.tailbox.app.config.AppConfig
import com.pririrex.tailbox.connect.websocket.webEntity.ServerWebEntityType
import com.pririrex.tailbox.connect.websocket.wsprocessor.BaseDataPacker
import com.pririrex.tailbox.http.entity.AddAlarmEventRequestEntity
import com.draratra.aland_public_module.iso.db.entity.DevicesEventInfo
import com.draratra.aland_public_module.web_entity.BaseEntity
import com.draratra.utilslib.os.NetworkInfoUtil

/**
 * 【事件推送】
 */
class WsEventDataPacker: BaseDataPacker() {


    /**
     * Builds the envelope by hand rather than with createBaseEntity; deviceCode and msgType are
     * set here, not inside the body.
     */
    fun  pushEventRequestEntity(eventInfo: DevicesEventInfo, allowCalling:Boolean):BaseEntity<*> {
        val baseEntity = BaseEntity<Any?>()
        baseEntity.deviceCode = App.getDeviceId_2()
        val eventRequestEntity = AddAlarmEventRequestEntity()
        baseEntity.msgType = ServerWebEntityType.event_up.type
        baseEntity.body = eventRequestEntity
        // The body is filled after it is attached, which works because the envelope holds a
        // reference to the same object.
        perpareEventParam(eventRequestEntity, eventInfo, allowCalling)
        return baseEntity
    }


    private fun perpareEventParam(eventRequestEntity: AddAlarmEventRequestEntity, eventInfo: DevicesEventInfo, allowCalling:Boolean) {
        val ip = NetworkInfoUtil.getLocalIpAddress()
        val port = AppConfig.getLoaclPort()
        eventRequestEntity.boxNum = eventInfo.boxNum   // 盒子编号
        // Both devId and devName get the same device id value; the event's own fields are not used
        // for them.
        eventRequestEntity.devId = App.getDeviceId_2()
        eventRequestEntity.devName = App.getDeviceId_2()
        eventRequestEntity.eventName = eventInfo.eventStr

        eventRequestEntity.eventTime = eventInfo.timeStr
        eventRequestEntity.eventType = eventInfo.eventId
        eventRequestEntity.operationEmpID = "" //  操作员ID
        // Sends the local row id so a later server reply can be matched back to the stored event.
        eventRequestEntity.id = eventInfo.id // 本地id
        // For example, allowCalling = true gives "1" and false gives "0".
        eventRequestEntity.globalAlertPop_type = if (allowCalling) "1" else "0" // 是否弹窗 0：否；1:是
        eventRequestEntity.ip = ip
        // Sent as a string here, although the call packer assigns the port directly.
        eventRequestEntity.port = port.toString()
        eventRequestEntity.remark = eventInfo.msg
    }
}
