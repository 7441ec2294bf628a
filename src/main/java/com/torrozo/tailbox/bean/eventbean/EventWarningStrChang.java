/*
 * Event carrying the new warning text, fixed at construction because there is no setter.
 */
package com.torrozo.tailbox.bean.eventbean;

/**
 * 通知 警告字符串变化 更新
 */

public class EventWarningStrChang {
    String eventStr;

    public EventWarningStrChang(String eventStr) {
        this.eventStr = eventStr;
    }

    public String getEventStr() {
        return eventStr;
    }
}
