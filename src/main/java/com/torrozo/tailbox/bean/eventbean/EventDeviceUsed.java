package com.torrozo.tailbox.bean.eventbean;

/**
 * 设备正在使用
 */

public class EventDeviceUsed {
}
