/*
 * Holds a device status report: network settings (IP, subnet mask, gateway), device id and name,
 * device status, box count, software version and a list of per-box status records. Callers fill it
 * through setters and read it back through getters. No field is checked or derived, so each getter
 * returns exactly what was last set, or the field's initial value.
 */
package com.torrozo.tailbox.http.entity.base;

import com.pririrex.tailbox.db.bean.BoxStatusInfo;

import java.util.List;

public class BaseInfoRequestEntity {
    /**
     * The setter stores the caller's list reference, so later changes to that list show up here.
     */
    private List<BoxStatusInfo> boxStatusInfoList;
    private String subMask;//子网掩码
    private int devStatus;//设备状态
    private int boxCount;//款箱数量
    private String ip;//网络地址
    private String id;
    /**
     * Starts as an empty string, so getDevName returns "" rather than null until a name is set.
     */
    private String devName = "";
    private String gateway;//网关地址
    /**
     * Starts as "1", and this class has no setter or getter for it.
     */
    private String clientType = "1";
    private String softwareVersion;

    public String getVendorCode() {
        return vendorCode;
    }

    public void setVendorCode(String vendorCode) {
        this.vendorCode = vendorCode;
    }

    /**
     * Marked transient, so Java serialization and Gson's default field handling both skip
     * vendorCode; it lives only in this object.
     */
    private transient String vendorCode = "";

    public void setBoxStatusInfoList(List<BoxStatusInfo> boxStatusInfoList) {
        this.boxStatusInfoList = boxStatusInfoList;
    }

    public void setSubMask(String subMask) {
        this.subMask = subMask;
    }

    public void setDevStatus(int devStatus) {
        this.devStatus = devStatus;
    }

    public void setBoxCount(int boxCount) {
        this.boxCount = boxCount;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }


    public void setSoftwareVersion(String softwareVersion) {
        this.softwareVersion = softwareVersion;
    }


    public List<BoxStatusInfo> getBoxStatusInfoList() {
        return boxStatusInfoList;
    }

    public String getSubMask() {
        return subMask;
    }

    public int getDevStatus() {
        return devStatus;
    }

    public int getBoxCount() {
        return boxCount;
    }

    public String getIp() {
        return ip;
    }

    public String getId() {
        return id;
    }

    public String getDevName() {
        return devName;
    }

    public String getGateway() {
        return gateway;
    }

    public String getSoftwareVersion() {
        return softwareVersion;
    }
}
