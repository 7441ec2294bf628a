package com.draratra;

/**
 * @describe 数据收发设备（串口 SerialHelper3、USB 串口 UsbDeviceHelper）的共同类型；
 * 指纹助手按它分派到串口或 USB
 */
public interface Idev {

    default void close() {
    }

    default Boolean isOpen() {
        return false;
    }
}
