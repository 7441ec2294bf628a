/*
 * Plain mutable holder for three string values, an id, a lock id and PC information, each read and
 * written only through its getter and setter, and null until set.
 */
package com.yt.model;

/**
 * Logic device id, lock id and PC information sent when the lock id changes.
 */
public class UpdateLockIdRequest {
    private String id;
    private String lockId;
    private String pcInfo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLockId() {
        return lockId;
    }

    public void setLockId(String lockId) {
        this.lockId = lockId;
    }

    public String getPcInfo() {
        return pcInfo;
    }

    public void setPcInfo(String pcInfo) {
        this.pcInfo = pcInfo;
    }
}
