/*
 * Holds two flags given at construction: backMain, and whether the sync succeeded. backMain can be
 * changed later by its setter, while success has only a getter and keeps its constructed value.
 */
package com.pririrex.tailbox.bean.eventbean;

/**
 *
 * 数据同步事件
 */

public class EventDataSync {

    boolean backMain;
    boolean success;//同步是否成功

    public EventDataSync(boolean  backMain, boolean success) {
        this.backMain = backMain;
        this.success = success;
    }

    public boolean isBackMain() {
        return backMain;
    }

    public void setBackMain(boolean backMain) {
        this.backMain = backMain;
    }

    public boolean isSuccess() {
        return success;
    }

}
