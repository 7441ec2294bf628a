/*
 * Data holder for an emergency box-opening check request. It carries device id, opening and
 * managing employee ids, box label and sequence, temp, ip, port, title, user name and a unique id,
 * with getters and setters.
 */
package com.torrozo.tailbox.http.entity;

public class CheckExigencyOpenBoxRequestEntity {


    private String devId;
    private String openEmpId;
    private String boxLabel;
    private String temp;
    /**
     * Port is a primitive int and reads as 0 when never set, unlike the string fields, which read
     * as null.
     */
    private int port;
    /**
     * The opening and managing employee ids are separate fields and are set independently.
     */
    private String manageEmpID;
    private String ip;
    private String title;
    private String userName;
    private String uniqueId;

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public void setOpenEmpId(String openEmpId) {
        this.openEmpId = openEmpId;
    }

    public void setBoxLabel(String boxLabel) {
        this.boxLabel = boxLabel;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setManageEmpID(String manageEmpID) {
        this.manageEmpID = manageEmpID;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public void setBoxSequence(String boxSequence) {
        this.boxSequence = boxSequence;
    }

    /**
     * Declared after its setter; Java does not require fields to precede the methods that use
     * them.
     */
    private String boxSequence;

    public String getDevId() {
        return devId;
    }

    public String getOpenEmpId() {
        return openEmpId;
    }

    public String getBoxLabel() {
        return boxLabel;
    }

    public String getTemp() {
        return temp;
    }

    public int getPort() {
        return port;
    }

    public String getManageEmpID() {
        return manageEmpID;
    }

    public String getIp() {
        return ip;
    }

    public String getTitle() {
        return title;
    }

    public String getUserName() {
        return userName;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public String getBoxSequence() {
        return boxSequence;
    }

}
