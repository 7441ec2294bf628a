/*
 * Holds the four identifiers for a global re-entry check and is filled only through its setters;
 * toString prints all four fields.
 */
package com.pririrex.tailbox.http.entity;

/**
 * 全局防重入请求（/api/wgxyjsapi/globalReentran）：某人员能否经此隔离门进入
 */
public class GlobalReetranRequestEntity {
    String devId;
    String doorId;
    /**
     * 隔离门设备唯一码（devUnique）
     */
    String uniqueId;
    String empId;

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public void setDoorId(String doorId) {
        this.doorId = doorId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public void setEmpId(String empId) {
        this.empId = empId;
    }

    @Override
    public String toString() {
        // A null field prints as the text null inside the quotes, e.g. devId='null'.
        return "GlobalReetranRequestEntity{" +
                "devId='" + devId + '\'' +
                ", doorId='" + doorId + '\'' +
                ", uniqueId='" + uniqueId + '\'' +
                ", empId='" + empId + '\'' +
                '}';
    }
}
