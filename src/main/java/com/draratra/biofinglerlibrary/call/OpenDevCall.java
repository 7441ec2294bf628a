/*
 * Callback for opening a device, reporting success, the device name, its numeric id and a message,
 * plus a separate callback with the list of usable devices.
 */
package com.draratra.biofinglerlibrary.call;

import java.util.List;

public interface OpenDevCall {
    void onOpen(boolean success, String devName, int dev_id , String msg);
    /** 返回可用的设备列表 */
    void onDevList(List<String> list);
}
