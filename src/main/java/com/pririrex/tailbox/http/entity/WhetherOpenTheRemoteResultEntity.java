/*
 * Holds the answer to a remote-open query as two strings: an open flag and an id.
 */
package com.pririrex.tailbox.http.entity;

public class WhetherOpenTheRemoteResultEntity {
    /**
     * 是否开箱(0=开；1=关)
     */
    private String whetherOpen;
    /**
     * 脚本id
     */
    private String wtOpenRemoteId;

    public String getWhetherOpen() {
        return whetherOpen;
    }

    /**
     * Stored as text, so compare it with equals against "0" (open) or "1" (closed); any other
     * value passes through unchanged.
     */
    public void setWhetherOpen(String whetherOpen) {
        this.whetherOpen = whetherOpen;
    }

    public String getWtOpenRemoteId() {
        return wtOpenRemoteId;
    }

    public void setWtOpenRemoteId(String wtOpenRemoteId) {
        this.wtOpenRemoteId = wtOpenRemoteId;
    }

    /**
     * Both values are quoted, so nulls print as 'null'.
     */
    @Override
    public String toString() {
        return "WhetherOpenTheRemoteResultEntity{" +
                "whetherOpen='" + whetherOpen + '\'' +
                ", wtOpenRemoteId='" + wtOpenRemoteId + '\'' +
                '}';
    }
}
