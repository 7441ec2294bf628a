/*
 * Holds one call-center status as a mutable event object that is written and read through its
 * accessor pair.
 */
package com.pririrex.tailbox.bean.eventbean.callCenter;

public class EventCallCenterStatus {
    private EnumCallCenterStatus status;

    public EnumCallCenterStatus getStatus() {
        return status;
    }

    public void setStatus(EnumCallCenterStatus status) {
        this.status = status;
    }


}
