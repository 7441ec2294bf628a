package com.draratra.event;

/**
 * @describe 摄像头出错事件（EventBus）
 */
public class EventCameraError {
}
