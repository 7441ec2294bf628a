// Stand-in for ArcSoft ArcFace 3.x Pro (vendor SDK, not served by any registry): this device's fingerprint for requesting an offline licence.
package com.arcsoft.face.model;

/**
 * @describe 设备信息（申请离线激活文件时提交）
 */
public class ActiveDeviceInfo {
    private String deviceInfo;

    public String getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }
}
