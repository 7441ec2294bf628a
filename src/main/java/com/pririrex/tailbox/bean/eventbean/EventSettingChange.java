/*
 * Signals a settings change through an int tag and, optionally, the BascSettingInfo that changed.
 * The one-argument constructor leaves settingInfo null, so readers must check it before use.
 */
package com.pririrex.tailbox.bean.eventbean;

import com.torrozo.tailbox.db.bean.BascSettingInfo;

/**
 * 设置项改变
 *
 */

public class EventSettingChange {

    int tag = 0;//0全部
    BascSettingInfo settingInfo;

    public EventSettingChange(int tag) {
        this.tag = tag;
    }

    /**
     * Stores both values as given, so passing a null settingInfo here reads back the same as using
     * the one-argument constructor.
     */
    public EventSettingChange(int tag, BascSettingInfo settingInfo) {
        this.tag = tag;
        this.settingInfo = settingInfo;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public BascSettingInfo getSettingInfo() {
        return settingInfo;
    }

    public void setSettingInfo(BascSettingInfo settingInfo) {
        this.settingInfo = settingInfo;
    }
}
