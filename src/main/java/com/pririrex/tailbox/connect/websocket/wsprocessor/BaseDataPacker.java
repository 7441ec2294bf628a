package com.pririrex.tailbox.connect.websocket.wsprocessor;

import com.pririrex.plugIn.websocket.InterfaceI.IRequestDataPacker;
import com.pririrex.tailbox.app.App;
import com.draratra.aland_public_module.web_entity.BaseEntity;

/**
 * Base for request packers; its static helper wraps a message type and body in a new entity
 * stamped with this device's id, the same id ClientWesocketCall requires on incoming messages.
 */
public abstract class BaseDataPacker implements IRequestDataPacker {
    public static <T> BaseEntity createBaseEntity(int msgType, T body){
        BaseEntity baseEntity=new BaseEntity(msgType,body);
        baseEntity.setDeviceCode(App.getDeviceId_2());
        return baseEntity;
    }

}
