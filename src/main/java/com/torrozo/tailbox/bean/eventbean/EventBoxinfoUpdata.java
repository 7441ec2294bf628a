/*
 * Event carrying one ReadExtendStatusReturn to subscribers. The no-argument constructor leaves the
 * status null, so a listener must handle null unless setStatusReturn was called.
 */
package com.torrozo.tailbox.bean.eventbean;

import com.pririrex.protocol.readinfo.extendbord.ReadExtendStatusReturn;

/**
 * 同步锁仓信息
 */

public class EventBoxinfoUpdata {
    ReadExtendStatusReturn statusReturn;

    public EventBoxinfoUpdata() {
    }

    public EventBoxinfoUpdata(ReadExtendStatusReturn statusReturn) {
        this.statusReturn = statusReturn;
    }

    public ReadExtendStatusReturn getStatusReturn() {
        return statusReturn;
    }

    public void setStatusReturn(ReadExtendStatusReturn statusReturn) {
        this.statusReturn = statusReturn;
    }
}
