/*
 * Carries one send flag and one BaseEntity request as an event object; the constructor sets both
 * and the getters only read them afterwards.
 */
package com.draratra.aland_public_module.bus;

import com.draratra.aland_public_module.web_entity.BaseEntity;

public class EventSocketSend {
    boolean send;
    BaseEntity request;

    public EventSocketSend(boolean send, BaseEntity request) {
        this.send = send;
        this.request = request;
    }

    public BaseEntity getRequest() {
        return request;
    }

    public boolean isSend() {
        return send;
    }
}
