/*
 * Wraps one ReadExtendStatusReturn as an event object; the constructor and the setter store the
 * reference exactly as given, without copying or checking it.
 */
package com.pririrex.tailbox.bean.eventbean;

import com.pririrex.protocol.readinfo.extendbord.ReadExtendStatusReturn;

public class EventDoReadStatusBean {
    ReadExtendStatusReturn statusReturn;

    public EventDoReadStatusBean(ReadExtendStatusReturn statusReturn) {
        this.statusReturn = statusReturn;
    }

    public ReadExtendStatusReturn getStatusReturn() {
        return statusReturn;
    }

    public void setStatusReturn(ReadExtendStatusReturn statusReturn) {
        this.statusReturn = statusReturn;
    }
}
