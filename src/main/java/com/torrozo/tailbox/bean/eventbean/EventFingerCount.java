package com.torrozo.tailbox.bean.eventbean;

/**
 * 指纹输错，进入回调
 */

public class EventFingerCount {
}
