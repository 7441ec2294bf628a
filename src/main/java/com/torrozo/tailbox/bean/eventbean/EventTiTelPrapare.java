/*
 * Its id field has no accessors, so it stays 0 unless set within this package.
 */
package com.torrozo.tailbox.bean.eventbean;

/**
 * 打开电信
 */

public class EventTiTelPrapare {
    int id;
}
