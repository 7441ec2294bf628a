/*
 * Carries one ReadExtendStatusReturn as an event object; the constructor and the setter keep the
 * given reference as it is, so readers see whatever the sender passed.
 */
package com.pririrex.tailbox.bean.eventbean;

import com.pririrex.protocol.readinfo.extendbord.ReadExtendStatusReturn;

public class EventReOpenStatusBean {

    ReadExtendStatusReturn statusReturn;

    public EventReOpenStatusBean(ReadExtendStatusReturn statusReturn) {
        this.statusReturn = statusReturn;
    }

    public ReadExtendStatusReturn getStatusReturn() {
        return statusReturn;
    }

    public void setStatusReturn(ReadExtendStatusReturn statusReturn) {
        this.statusReturn = statusReturn;
    }
}
