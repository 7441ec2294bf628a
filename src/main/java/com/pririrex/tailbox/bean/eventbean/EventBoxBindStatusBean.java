/*
 * Wraps one ReadExtendStatusReturn as an event object; the constructor and the setter store the
 * given reference unchanged, so a null argument stays null for readers.
 */
package com.pririrex.tailbox.bean.eventbean;

import com.pririrex.protocol.readinfo.extendbord.ReadExtendStatusReturn;

public class EventBoxBindStatusBean {
    
    ReadExtendStatusReturn statusReturn;

    public EventBoxBindStatusBean(ReadExtendStatusReturn statusReturn) {
        this.statusReturn = statusReturn;
    }

    public ReadExtendStatusReturn getStatusReturn() {
        return statusReturn;
    }

    public void setStatusReturn(ReadExtendStatusReturn statusReturn) {
        this.statusReturn = statusReturn;
    }
}
