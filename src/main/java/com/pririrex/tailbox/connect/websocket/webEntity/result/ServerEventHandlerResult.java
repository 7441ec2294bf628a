package com.pririrex.tailbox.connect.websocket.webEntity.result;

import com.draratra.aland_public_module.web_entity.BaseServerResultEntity;

import java.util.List;

/**
 * Body of a server event-handling result that adds a success flag, an alarm type code and a list
 * of unique strings to the shared server result entity. It has plain getters and setters only, and
 * its accessors follow the field names exactly as written, for example isSucess.
 */
public class ServerEventHandlerResult extends BaseServerResultEntity {
    boolean sucess;
    int typeOfAlarm;
    List<String> unique;

    public boolean isSucess() {
        return sucess;
    }

    public void setSucess(boolean sucess) {
        this.sucess = sucess;
    }

    public int getTypeOfAlarm() {
        return typeOfAlarm;
    }

    public void setTypeOfAlarm(int typeOfAlarm) {
        this.typeOfAlarm = typeOfAlarm;
    }

    public List<String> getUnique() {
        return unique;
    }

    public void setUnique(List<String> unique) {
        this.unique = unique;
    }
}
