/*
 * Carries one ReadExtendStatusReturn as an event object; the constructor and the setter keep the
 * exact reference passed in, null included.
 */
package com.pririrex.tailbox.bean.eventbean;

import com.pririrex.protocol.readinfo.extendbord.ReadExtendStatusReturn;

public class EventBoxListAuthStatusBean {
    ReadExtendStatusReturn statusReturn;

    public EventBoxListAuthStatusBean(ReadExtendStatusReturn statusReturn) {
        this.statusReturn = statusReturn;
    }

    public ReadExtendStatusReturn getStatusReturn() {
        return statusReturn;
    }

    public void setStatusReturn(ReadExtendStatusReturn statusReturn) {
        this.statusReturn = statusReturn;
    }
}
