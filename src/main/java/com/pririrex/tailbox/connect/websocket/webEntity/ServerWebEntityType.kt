/*
 * Lists the websocket message types with their numeric codes. Each constant holds the class used
 * for its outgoing body, plus a Gson TypeToken for reading the server's reply as BaseEntity with a
 * typed body. type() maps an incoming numeric code back to a constant, and instance() makes an
 * empty body object by reflection.
 */
package com.pririrex.tailbox.connect.websocket.webEntity

import com.pririrex.tailbox.connect.websocket.webEntity.request.ClientEventVideoCallPerpareEntity
import com.pririrex.tailbox.connect.websocket.webEntity.result.ServerEventHandlerResult
import com.pririrex.tailbox.connect.websocket.webEntity.result.ServerEventPushResult
import com.pririrex.tailbox.connect.websocket.webEntity.result.ServerEventVideoCallResult
import com.google.gson.reflect.TypeToken
import com.draratra.aland_public_module.web_entity.BaseEntity
import com.draratra.aland_public_module.web_entity.ClientPullUpdataInfoEntity
import com.draratra.aland_public_module.web_entity.RequestEventInfoEntity
import com.draratra.aland_public_module.web_entity.ServerUpdataResultEntity

import java.util.Objects

enum class ServerWebEntityType(var type: Int, var detail: String, var mClazz: Class<*>?, var typeTocken: TypeToken<*>?) {//消息类型枚举类型
    event_up(100, "上传事件消息", RequestEventInfoEntity::class.java, object : TypeToken<BaseEntity<ServerEventPushResult>>() {}),
    event_handing(101, "事件处理推送消息", null, object : TypeToken<BaseEntity<ServerEventHandlerResult>>() {}),
    event_video_call(102, "事件前后端通话推送消息", ClientEventVideoCallPerpareEntity::class.java, object : TypeToken<BaseEntity<ServerEventVideoCallResult>>() {}),
    updata(121, "客户端升级消息", ClientPullUpdataInfoEntity::class.java, object : TypeToken<BaseEntity<ServerUpdataResultEntity>>() {}),
    /**
     * The fallback for codes that match no other constant.
     */
    none(-1, "", Any::class.java, object : TypeToken<BaseEntity<*>>() {});

    companion object {
        @JvmStatic
        fun type(type: Int): ServerWebEntityType {
            if (type == event_up.type) {
                return event_up
            } else if (type == event_handing.type) {
                return event_handing
            } else if (type == event_video_call.type) {
                return event_video_call
            } else if (type == updata.type) {
                return updata
            }
            return none
        }
    }

    /**
     * Calls the no-argument constructor by reflection. It returns null for event_handing, whose
     * class is null, and a plain Object for none.
     */
    fun instance(): Any? {
        return mClazz?.newInstance()
    }
}
