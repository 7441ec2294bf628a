/*
 * Event with one lock flag, which defaults to false until setLuck is called.
 */
package com.torrozo.tailbox.bean.eventbean;

/**
 * 更改开关锁状态
 */

public class EventDoorLuck {
    boolean luck;

    public boolean isLuck() {
        return luck;
    }

    public void setLuck(boolean luck) {
        this.luck = luck;
    }
}
