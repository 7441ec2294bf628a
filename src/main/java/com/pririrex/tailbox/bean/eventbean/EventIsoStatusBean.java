/*
 * Wraps one ReadExtendStatusReturn as an event object, keeping the passed reference unchanged
 * through both the constructor and the setter, so null stays null.
 */
package com.pririrex.tailbox.bean.eventbean;

import com.pririrex.protocol.readinfo.extendbord.ReadExtendStatusReturn;

public class EventIsoStatusBean {
    
    ReadExtendStatusReturn statusReturn;

    public EventIsoStatusBean(ReadExtendStatusReturn statusReturn) {
        this.statusReturn = statusReturn;
    }



    public ReadExtendStatusReturn getStatusReturn() {
        return statusReturn;
    }

    public void setStatusReturn(ReadExtendStatusReturn statusReturn) {
        this.statusReturn = statusReturn;
    }
}
