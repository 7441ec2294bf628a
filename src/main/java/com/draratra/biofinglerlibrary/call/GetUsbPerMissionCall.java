/*
 * Callback that reports the result of asking for USB access: whether access was granted, the
 * UsbDevice concerned and an integer state.
 */
package com.draratra.biofinglerlibrary.call;

import android.hardware.usb.UsbDevice;

public interface GetUsbPerMissionCall {
    /** 获取 usb 权限回调 */
    void onGetUsbPerMission(boolean hasPer, UsbDevice device, int state);
}
