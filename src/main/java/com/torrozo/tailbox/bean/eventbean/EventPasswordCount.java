package com.torrozo.tailbox.bean.eventbean;

/**
 * 密码输错，进入回调
 */

public class EventPasswordCount {
}
