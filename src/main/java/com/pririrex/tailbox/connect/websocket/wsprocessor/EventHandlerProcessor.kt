/*
 * Handles the server's reply to an event-handling message by dispatching a successful
 * ServerEventHandlerResult on its typeOfAlarm code, either to a server call through CallIngHelper
 * or to a device warning sent through SerilalDataSendHelper. Null or unsuccessful replies are
 * ignored.
 */
package com.pririrex.tailbox.connect.websocket.wsprocessor

import com.pririrex.plugIn.websocket.InterfaceI.IWebsocket
import com.pririrex.tailbox.connect.websocket.packer.WsCallDataPacker
import com.pririrex.tailbox.connect.websocket.webEntity.result.ServerEventHandlerResult
import com.pririrex.tailbox.helper.CallIngHelper
import com.pririrex.tailbox.helper.SerilalDataSendHelper
import com.pririrex.tailbox.helper.WarningStrHelper
import com.torrozo.tailbox.bean.eventbean.EventWarningStrChang
import com.draratra.aland_public_module.web_entity.BaseEntity
import com.draratra.logger.log.Logger

import org.greenrobot.eventbus.EventBus

class EventHandlerProcessor<QE, W : IWebsocket<BaseEntity<*>>>(
    iWebsocket: W?
    , wsCallDataPacker: WsCallDataPacker?
    , msgType: Int
) : BaseDataProcessor<QE
        , ServerEventHandlerResult, W, WsCallDataPacker>(
    iWebsocket, wsCallDataPacker, msgType
) {

    // Only a non-null BaseEntity whose body is a ServerEventHandlerResult with isSucess true
    // reaches operate. Anything else, including a null body, is logged and dropped.
    override fun onEntityData(baseEntity: BaseEntity<ServerEventHandlerResult>?) {
        Logger.e("onEntityData $baseEntity")
        baseEntity?.let {
            val body = it.body
            baseEntity.body?.let {
                if (body is ServerEventHandlerResult && body.isSucess) {
                    operate(body.typeOfAlarm)
                }
            }
        }
    }

    private fun operate(typeOfAlarm: Int) {
        when (typeOfAlarm) {
            -1 -> {

            }
            -11-> {
                // Skips the server call while CallIngHelper already reports a call, so repeated
                // -11 codes do not start a second one.
                if (isCalling()) return
                CallIngHelper.getObj().callServer()
            }
            -12 -> {
                SerilalDataSendHelper.devicesWarning(0)
            }
            // Code 0 sends devicesWarning(0), then clears the stored warning text and posts an
            // empty EventWarningStrChang so subscribers reset. Code -12 sends the same device
            // value without that reset.
            0->{
                try {
                    SerilalDataSendHelper.devicesWarning(typeOfAlarm)
                    WarningStrHelper.getInstance().clearWarning();
                    EventBus.getDefault().post(EventWarningStrChang(""));
                }catch (exc:Exception){

                }
            }
            else -> {
                SerilalDataSendHelper.devicesWarning(typeOfAlarm)
            }
        }
    }

    private fun isCalling(): Boolean {
        return CallIngHelper.getObj().isCalling
    }


}
