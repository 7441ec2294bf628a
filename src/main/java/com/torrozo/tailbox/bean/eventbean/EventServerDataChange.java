package com.torrozo.tailbox.bean.eventbean;

/**
 * 服务下发数据更改
 */

public class EventServerDataChange {
}
