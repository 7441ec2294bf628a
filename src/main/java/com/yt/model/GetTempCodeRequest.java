/*
 * Request bean carrying a device id and PC info string; GetOpenCodeRequest extends it, so both
 * requests share these fields.
 */
package com.yt.model;

public class GetTempCodeRequest {
    private String deviceId;
    private String    pcInfo;
    public String getDeviceId() {
        return deviceId;
    }
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
    public String getPcInfo() {
        return pcInfo;
    }
    public void setPcInfo(String pcInfo) {
        this.pcInfo = pcInfo;
    }
    
}
