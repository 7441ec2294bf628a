/*
 * Carries a remote-open query: a device id, a label string, an int door status and a string flag
 * for whether to open, each with a plain getter and setter.
 */
package com.pririrex.tailbox.http.entity;

public class WhetherOpenTheRemoteRequestEntity {
    /**
     * 柜子标签
     */
    String devUnique;

    /**
     * 当前门的状态
     */
    int doorStatus;

    /**
     * 设备ID
     */
    String devId;

    /**
     * 是否要开箱
     */
    String openTheRecord;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getDevUnique() {
        return devUnique;
    }

    public void setDevUnique(String devUnique) {
        this.devUnique = devUnique;
    }

    public int getDoorStatus() {
        return doorStatus;
    }

    /**
     * doorStatus defaults to 0 and has no documented codes; any int is stored.
     */
    public void setDoorStatus(int doorStatus) {
        this.doorStatus = doorStatus;
    }

    public String getOpenTheRecord() {
        return openTheRecord;
    }

    public void setOpenTheRecord(String openTheRecord) {
        this.openTheRecord = openTheRecord;
    }
}
