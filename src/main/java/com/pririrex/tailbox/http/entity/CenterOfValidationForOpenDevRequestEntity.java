/*
 * Bundles what is sent to the authentication center when opening a device: time, device and
 * employee IDs, temperature, port, address, device name, title, user name and a unique identifier.
 * Every field starts as null, or 0 for port, until its setter is called, and there is no other
 * logic.
 */
package com.pririrex.tailbox.http.entity;

/**
 * 认证中心实体类
 */
public class CenterOfValidationForOpenDevRequestEntity {

    /**
     * dateTime : 21
     * devId : 2
     * empID : 3
     * temp : 5
     * port : 4
     * ip : 6
     * devName : 7
     * title : 8
     * userName : 9
     */

    private String dateTime;
    private String devId;
    private String empID;
    /**
     * Temperature is a String with no default here, unlike AddAlarmEventRequestEntity, which
     * starts it at "0".
     */
    private String temp;
    /**
     * Port is an int here, so an unset port reads 0, unlike the String port of
     * AddAlarmEventRequestEntity.
     */
    private int port;
    private String ip;
    private String devName;
    private String title;
    private String userName;
    private String formatInfo;//人脸或者指纹使用后返回的数据。知道人的id。

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public void setEmpID(String empID) {
        this.empID = empID;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getDateTime() {
        return dateTime;
    }

    public String getDevId() {
        return devId;
    }

    public String getEmpID() {
        return empID;
    }

    public String getTemp() {
        return temp;
    }

    public int getPort() {
        return port;
    }

    public String getIp() {
        return ip;
    }

    public String getDevName() {
        return devName;
    }

    public String getTitle() {
        return title;
    }

    public String getUserName() {
        return userName;
    }

    /**
     * 唯一标识码。
     */
    private String uniqueId;

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }
}
