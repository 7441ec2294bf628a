package com.pririrex.tailbox.connect.websocket.webEntity.result;

import com.draratra.aland_public_module.web_entity.BaseServerResultEntity;

/**
 * Body of a server video-call result. EventVideoCallProcessor starts a call only when
 * whetherToCall is true, and it echoes unique back in its reply. Its fields are public as well as
 * exposed through getters, and the processor reads unique both ways. Unlike the push result, id is
 * a String here.
 */
public class ServerEventVideoCallResult extends BaseServerResultEntity {
    public boolean success;
    public String unique;
    public boolean whetherToCall;
    public String id;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getUnique() {
        return unique;
    }

    public void setUnique(String unique) {
        this.unique = unique;
    }

    public boolean isWhetherToCall() {
        return whetherToCall;
    }

    public void setWhetherToCall(boolean whetherToCall) {
        this.whetherToCall = whetherToCall;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
