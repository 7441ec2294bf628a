package com.pririrex.tailbox.connect.websocket.webEntity.result;

import com.draratra.aland_public_module.web_entity.BaseServerResultEntity;

/**
 * Body of a server event-push result with a success flag, an integer id and a startCall flag.
 * startCall starts as false, so it reads false unless it is set explicitly; the class itself has
 * only plain accessors.
 */
public class ServerEventPushResult extends BaseServerResultEntity {
    boolean sucess;
    int id;
    boolean startCall=false;

    public boolean isStartCall() {
        return startCall;
    }

    public void setStartCall(boolean startCall) {
        this.startCall = startCall;
    }

    public boolean isSucess() {
        return sucess;
    }

    public void setSucess(boolean sucess) {
        this.sucess = sucess;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
