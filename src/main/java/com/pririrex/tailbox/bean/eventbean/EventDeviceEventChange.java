/*
 * Carries a list of device event records as one event object. The single-record constructor builds
 * a fresh one-element ArrayList around its argument, while the list constructor ends up holding
 * the caller's own list reference. The getter and setter pass that list through unchanged.
 */
package com.pririrex.tailbox.bean.eventbean;

import com.draratra.aland_public_module.iso.db.entity.DevicesEventInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备事件信息改变
 *
 */

public class EventDeviceEventChange {
    List<DevicesEventInfo> eventInfos;

    /**
     * Always yields a list of size one, even when info is null, in which case the only element is
     * null.
     */
    public EventDeviceEventChange(DevicesEventInfo info) {
        eventInfos = new ArrayList<>();
        eventInfos.add(info);
    }

    /**
     * The final stored value is the argument itself, so a null argument leaves eventInfos null and
     * later changes to the caller's list show through getEventInfos.
     */
    public EventDeviceEventChange(List<DevicesEventInfo> eventInfos) {
        this.eventInfos = new ArrayList<>();
        this.eventInfos = eventInfos;
    }

    public List<DevicesEventInfo> getEventInfos() {
        return eventInfos;
    }

    public void setEventInfos(List<DevicesEventInfo> eventInfos) {
        this.eventInfos = eventInfos;
    }

    @Override
    public String toString() {
        return "EventDeviceEventChange{" +
                "eventInfos=" + eventInfos +
                '}';
    }
}
