/*
 * Its id field has no accessors, so it stays 0 unless set within this package.
 */
package com.torrozo.tailbox.bean.eventbean;

/**
 * 开锁指令准备
 */

public class EventBottomPrapare {
    int id;
}
