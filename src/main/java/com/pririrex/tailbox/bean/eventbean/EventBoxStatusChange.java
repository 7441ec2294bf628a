/*
 * Describes one change to a child board as an event: an EventTypeEnum saying what happened and the
 * EventBordInfo.ChildBordInfo it concerns, both set by the constructor. Each instance is stamped
 * with its creation time, and a setter can replace each of the three values later.
 */
package com.pririrex.tailbox.bean.eventbean;

import com.torrozo.tailbox.bean.EventBordInfo;
import com.draratra.aland_public_module.event.EventTypeEnum;

/**
 * 控制板信息改变
 *
 */

public class EventBoxStatusChange {
    /**
     * Field initializers run before the constructor body, so every event records the milliseconds
     * since the epoch at the moment it was built, unless setTime later overwrites it.
     */
    long time =  System.currentTimeMillis();
    EventTypeEnum eventTypeEnum ;
    EventBordInfo.ChildBordInfo childBordInfo;
    public EventBoxStatusChange(EventTypeEnum eventTypeEnum,EventBordInfo.ChildBordInfo childBordInfo ) {
        this.eventTypeEnum = eventTypeEnum;
        this.childBordInfo = childBordInfo;
    }

    public EventTypeEnum getEventTypeEnum() {
        return eventTypeEnum;
    }

    public void setEventTypeEnum(EventTypeEnum eventTypeEnum) {
        this.eventTypeEnum = eventTypeEnum;
    }

    public EventBordInfo.ChildBordInfo getChildBordInfo() {
        return childBordInfo;
    }

    public void setChildBordInfo(EventBordInfo.ChildBordInfo childBordInfo) {
        this.childBordInfo = childBordInfo;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * Leaves out the time field, so two events that differ only in creation time print the same
     * text.
     */
    @Override
    public String toString() {
        return "EventBoxStatusChange{" +
                "eventTypeEnum=" + eventTypeEnum +
                ", childBordInfo=" + childBordInfo +
                '}';
    }
}
