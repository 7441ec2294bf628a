/*
 * Maps one camera record to the monitorInfo table through ORMLite, with one annotated field per
 * column and plain getters and setters. ORMLite fills the fields when reading rows and reads them
 * when writing.
 */
package com.torrozo.tailbox.db.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 摄像头信息
 */
@DatabaseTable(tableName = "monitorInfo")
public class MonitorInfo {

    /**
     * This is an ordinary string column and not the key, so it can be null or repeated; in_id is
     * the key.
     */
    @DatabaseField(columnName = "id")
    private String id;

    /**
     * The database assigns this value on insert. No getter or setter exists for it, so other code
     * cannot read or set the key through this class.
     */
    @DatabaseField(columnName = "in_id",generatedId = true)
    private int in_id; //主键

    /**
     * The Integer fields (monitorEnvType, tunnel, port) are boxed, so a null column reads back as
     * null rather than 0. Unboxing them into int throws when they are null.
     */
    @DatabaseField(columnName = "monitorEnvType")
    private Integer monitorEnvType;


    @DatabaseField(columnName = "monitorName")
    private String monitorName;

    @DatabaseField(columnName = "ip")
    private String ip;

    @DatabaseField(columnName = "tunnel")
    private Integer tunnel;

    @DatabaseField(columnName = "port")
    private Integer port;

    @DatabaseField(columnName = "monitorUserName")
    private String monitorUserName;

    @DatabaseField(columnName = "monitorPwd")
    private String monitorPwd;

    @DatabaseField(columnName = "cameraBrand")
    private String cameraBrand;

    @DatabaseField(columnName = "deviceBoxId")
    private String deviceBoxId;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMonitorName() {
        return monitorName;
    }

    public void setMonitorName(String monitorName) {
        this.monitorName = monitorName;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public Integer getTunnel() {
        return tunnel;
    }

    public void setTunnel(Integer tunnel) {
        this.tunnel = tunnel;
    }

    public Integer getPort() {
        return port;
    }

    public void setPort(Integer port) {
        this.port = port;
    }

    public String getMonitorUserName() {
        return monitorUserName;
    }

    public void setMonitorUserName(String monitorUserName) {
        this.monitorUserName = monitorUserName;
    }

    public String getMonitorPwd() {
        return monitorPwd;
    }

    public void setMonitorPwd(String monitorPwd) {
        this.monitorPwd = monitorPwd;
    }

    public String getCameraBrand() {
        return cameraBrand;
    }

    public void setCameraBrand(String cameraBrand) {
        this.cameraBrand = cameraBrand;
    }

    public String getDeviceBoxId() {
        return deviceBoxId;
    }

    public void setDeviceBoxId(String deviceBoxId) {
        this.deviceBoxId = deviceBoxId;
    }

    public Integer getMonitorEnvType() {
        return monitorEnvType;
    }

    public void setMonitorEnvType(Integer monitorEnvType) {
        this.monitorEnvType = monitorEnvType;
    }
}
