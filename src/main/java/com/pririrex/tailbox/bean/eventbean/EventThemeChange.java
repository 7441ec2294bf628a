package com.pririrex.tailbox.bean.eventbean;

/**
 * 主题改变事件
 */

public class EventThemeChange {
}
