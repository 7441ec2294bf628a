/*
 * Base for processors that each own one message type. The constructor keeps the socket and packer
 * and registers the instance with the default EventBus, so release must be called to unregister
 * it. Results and send statuses arrive through ClientWesocketCall or through main-thread EventBus
 * delivery. Anything for another message type is dropped before the subclass hooks onEntitySend
 * and onEntityData run.
 */
package com.pririrex.tailbox.connect.websocket.wsprocessor;

import com.pririrex.plugIn.websocket.InterfaceI.IDataProcessor;
import com.pririrex.plugIn.websocket.InterfaceI.IRequestDataPacker;
import com.pririrex.plugIn.websocket.InterfaceI.IWebsocket;
import com.draratra.aland_public_module.web_entity.BaseEntity;
import com.draratra.logger.log.Logger;
import com.draratra.utilslib.data.Obj;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseDataProcessor<QE,RE,W extends IWebsocket<BaseEntity>,R extends IRequestDataPacker>
        implements IDataProcessor<QE,RE,W> {
    public W iWebsocket;
    public R iRequestDataPacker;
    public BaseDataProcessor(W iWebsocket,R iRequestDataPacker, int msgType){
        this.iWebsocket=iWebsocket;
        this.iRequestDataPacker=iRequestDataPacker;
        this.msgType=msgType;
        EventBus.getDefault().register(this);
    }

    @Override
    public void release() {
        Logger.e("release");
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void changeSocket(W websocke) {
        // Later sends go through the new socket; the message type and packer stay the same.
        this.iWebsocket=websocke;
    }


    int msgType;
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEntitySendStatus(BaseEntity<QE> entity, boolean status){
        if(Obj.isNULL(entity) || entity.getMsgType()!=msgType){
            return;
        }
        onEntitySend(entity,status);
    }
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResultEntity(BaseEntity<RE> entity){
        // Because null bodies stop here, onEntityData overrides can call getBody without a null
        // check.
        if(Obj.isNULL(entity) || entity.getMsgType()!=msgType || entity.getBody()==null){
            return;
        }
        onEntityData(entity);
    }

    /**
     * Both hooks do nothing by default, so a subclass overrides only the direction it cares about.
     */
    public void onEntitySend(BaseEntity<QE> entity, boolean status){

    }
    public void onEntityData(BaseEntity<RE> entity){

    }

    @Subscribe
    public void onstr(String s){

    }
}
