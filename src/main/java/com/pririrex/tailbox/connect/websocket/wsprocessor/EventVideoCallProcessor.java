/*
 * Handles video-call messages. When a server result asks for a call, it replies that the device is
 * busy if a call is already in progress. Otherwise it starts the call through CallIngHelper and
 * sends a prepare reply that carries the server's unique value. Failed sends of its own message
 * type are resent up to three times each, counted per entity in countMap, and a successful send
 * clears that entity's count.
 */
package com.pririrex.tailbox.connect.websocket.wsprocessor;

import com.pririrex.plugIn.websocket.InterfaceI.IWebsocket;
import com.pririrex.tailbox.connect.websocket.packer.WsCallDataPacker;
import com.pririrex.tailbox.connect.websocket.webEntity.request.ClientEventVideoCallPerpareEntity;
import com.pririrex.tailbox.connect.websocket.webEntity.result.ServerEventVideoCallResult;
import com.pririrex.tailbox.helper.CallIngHelper;
import com.draratra.aland_public_module.web_entity.BaseEntity;
import com.draratra.utilslib.data.Obj;

import java.util.WeakHashMap;

public class EventVideoCallProcessor<W extends IWebsocket<BaseEntity>>
        extends BaseDataProcessor<ClientEventVideoCallPerpareEntity, ServerEventVideoCallResult,W, WsCallDataPacker> {


    public EventVideoCallProcessor(W iWebsocket,WsCallDataPacker iRequestDataPacker, int msgType) {
        super(iWebsocket,iRequestDataPacker, msgType);
    }

    @Override
    public void onEntityData(BaseEntity<ServerEventVideoCallResult> entity) {
        super.onEntityData(entity);
        // A result whose whetherToCall is false is ignored completely, with no reply to the
        // server.
        if(entity.getBody().isWhetherToCall()){
            if(CallIngHelper.getObj().isCalling()){
                repetServerDeviceUnUsed("设备占用中",entity.getBody().getUnique());
                return;
            }
            // The local call starts before the prepare reply goes out, so a second request
            // arriving meanwhile sees isCalling and gets the busy reply.
            CallIngHelper.getObj().callServer(1);
            repetServerCallPerpare(entity.getBody().unique);
        }
    }

    @Override
    public void onEntitySend(BaseEntity<ClientEventVideoCallPerpareEntity> entity, boolean status) {
        if(status){
            // Success ends retrying for this entity and drops its count.
            countMap.remove(entity);
            return;
        }
        if(!countMap.containsKey(entity)){
            countMap.put(entity,1);
        }else {
            countMap.put(entity,countMap.get(entity)+1);
        }
        // Trace: the first failure gives count 1 and a resend; failures two and three resend
        // again; the fourth gives count 4, the entry is removed and nothing is sent, so an entity
        // is sent at most four times in total.
        if(countMap.get(entity)>3){
            //超过3次发送失败 不再重发
            countMap.remove(entity);
            return;
        }
        reSendRequest(entity);
    }

    /**
     * Weak keys let an entity's count disappear once nothing else references that entity, so
     * abandoned requests do not pile up here.
     */
    WeakHashMap<BaseEntity,Integer> countMap=new WeakHashMap<>();

    private void repetServerCallPerpare(String unique){
        // When the socket is null or disconnected the reply is not sent and not queued, and
        // nothing retries it later.
        if(Obj.notNULL(iWebsocket) && iWebsocket.isConnect()){
            iWebsocket.send(iRequestDataPacker.perpareCallData(unique));
        }
    }

    private void repetServerDeviceUnUsed(String msg,String unique){
        if(Obj.notNULL(iWebsocket) && iWebsocket.isConnect()){
            iWebsocket.send(iRequestDataPacker.perpareCallDevicesUnUsed(msg,unique));
        }
    }

    private void reSendRequest(BaseEntity<ClientEventVideoCallPerpareEntity> entity){
        // A resend skipped because the socket is down produces no further failure report, so the
        // retry chain for that entity stops with its count left in place.
        if(Obj.notNULL(iWebsocket) && iWebsocket.isConnect()){
            iWebsocket.send(entity);
        }
    }

}
