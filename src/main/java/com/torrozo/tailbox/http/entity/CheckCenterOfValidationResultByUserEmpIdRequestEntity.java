/*
 * Data holder for a validation-check request keyed by an employee id. It carries date-time, device
 * id and name, employee id, temp, ip, port, title, user name and a unique id, each with a getter
 * and setter.
 */
package com.torrozo.tailbox.http.entity;

public class CheckCenterOfValidationResultByUserEmpIdRequestEntity {


    /**
     * The date-time is a plain string with no format check here.
     */
    private String dateTime;
    private String devId;
    private String empID;
    private String temp;
    /**
     * Port is a primitive int, so it reads as 0 when never set, while the string fields read as
     * null.
     */
    private int port;
    private String ip;
    private String devName;
    private String title;
    private String userName;
    /**
     * uniqueId has its accessors placed before the other setters; its order in the class has no
     * effect.
     */
    private String uniqueId;

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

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

}
