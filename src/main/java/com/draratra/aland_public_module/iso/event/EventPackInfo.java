/*
 * Carries one event for EventLocalHelper: its type, its creation moment in the timer manager's
 * service time, and an optional payload of type T that the helper does not read.
 */
package com.draratra.aland_public_module.iso.event;

import com.draratra.aland_public_module.TimerManager;
import com.draratra.aland_public_module.event.EventTypeEnum;

public class EventPackInfo<T> {


    EventTypeEnum typeEnum;
    long time;


    public EventPackInfo(EventTypeEnum typeEnum) {
        this.typeEnum = typeEnum;
        // Set at construction; EventLocalHelper reads this field directly as the event time, so
        // call setTime before saving to change it.
        time = TimerManager.getInstance().serviceCurrentTime();

    }

    public EventTypeEnum getTypeEnum() {
        return typeEnum;
    }

    public void setTypeEnum(EventTypeEnum typeEnum) {
        this.typeEnum = typeEnum;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }


    T detail;

    public T getDetail() {
        return detail;
    }

    public void setDetail(T detail) {
        this.detail = detail;
    }
}
