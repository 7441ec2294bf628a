package com.pririrex.tailbox.bean.eventbean;

/**
 * 关于同步
 */

public class EventDeviceSync {
}
