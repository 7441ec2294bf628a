package com.torrozo.tailbox.bean.eventbean;

/**
 * socket连接开启
 */

public class EventSocketStart {
}
