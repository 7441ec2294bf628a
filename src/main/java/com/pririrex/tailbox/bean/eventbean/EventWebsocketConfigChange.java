package com.pririrex.tailbox.bean.eventbean;

/**
 * websocket配置改变
 */

public class EventWebsocketConfigChange {
}
