/*
 * Event-bus message carrying the cabinet's block flag, set once in the constructor.
 */
package com.pririrex.tailbox.bean.eventbean;

/**
 * 封柜状态变化（服务端 whetherToAllowTheUse 返回 1 = 封柜）
 */
public class EventBlockStatus {

    boolean block;

    public EventBlockStatus(boolean block) {
        this.block = block;
    }

    public boolean isBlock() {
        return block;
    }
}
