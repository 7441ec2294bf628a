/*
 * Holds one ReadExtendStatusReturn as an event object; the constructor and the setter store the
 * caller's reference as it is, with no copy or null check.
 */
package com.pririrex.tailbox.bean.eventbean;

import com.pririrex.protocol.readinfo.extendbord.ReadExtendStatusReturn;

public class EventLuckOpenStatusBean {
    
    ReadExtendStatusReturn statusReturn;

    public EventLuckOpenStatusBean(ReadExtendStatusReturn statusReturn) {
        this.statusReturn = statusReturn;
    }

    public ReadExtendStatusReturn getStatusReturn() {
        return statusReturn;
    }

    public void setStatusReturn(ReadExtendStatusReturn statusReturn) {
        this.statusReturn = statusReturn;
    }
}
