/*
 * Bean grouping a device id, PC info, and a signed and an unsigned string, all plain strings with
 * getters and setters. Nothing here creates or verifies a signature; it only holds whatever
 * callers set, and every field starts as null.
 */
package com.yt.model;

public class RegModel {
    private String     devId;
    private String     pcInfo;
    private String     signedString;
    private String     unSignedString;
    public String getDevId() {
        return devId;
    }
    public void setDevId(String devId) {
        this.devId = devId;
    }
    public String getPcInfo() {
        return pcInfo;
    }
    public void setPcInfo(String pcInfo) {
        this.pcInfo = pcInfo;
    }
    public String getSignedString() {
        return signedString;
    }
    public void setSignedString(String signedString) {
        this.signedString = signedString;
    }
    public String getUnSignedString() {
        return unSignedString;
    }
    public void setUnSignedString(String unSignedString) {
        this.unSignedString = unSignedString;
    }
    
}
