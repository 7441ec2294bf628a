/*
 * Collects the details of an emergency box-open request: device, opening and managing employees,
 * box label and sequence, endpoint ip and port, and display text. Every field passes through its
 * setter and getter unchanged, with no parsing or validation.
 */
package com.torrozo.tailbox.http.entity;

public class ReqExigencyOpenBoxRequestEntity {


    /**
     * devId : 设备ID
     * openEmpId : 23
     * boxLabel : #IMEI_000000000000000$FL_01$section_示例区域$BOX_#DD6fJX1Zd_$temp_示例$#
     * temp : 临时开箱
     * port : 32000  业务接口
     * manageEmpID : 11
     * ip :
     * title : 临时开箱
     * userName : admin
     * uniqueId : DD6fJX1Zd
     * boxSequence : 01
     */

    private String devId;
    /**
     * openEmpId and manageEmpID are separate ids, and nothing here requires them to differ.
     */
    private String openEmpId;
    /**
     * The label is kept as one string; its $-separated segments, as in the example above, are not
     * split or checked here.
     */
    private String boxLabel;
    private String temp;
    /**
     * This is an int that reads 0 until setPort is called, so a request built without it carries
     * port 0, not the 32000 the example shows.
     */
    private int port;
    private String manageEmpID;
    private String ip;
    private String title;
    private String userName;
    private String uniqueId;
    /**
     * This is text, so the example "01" keeps its leading zero, which an int would reduce to 1.
     */
    private String boxSequence;
    /**
     * This is a string flag, so checks must compare it with "1" as text.
     */
    private String havePersonnel;//1多人开箱
    private String formatInfo;

    public String getFormatInfo() {
        return formatInfo;
    }

    public void setFormatInfo(String formatInfo) {
        this.formatInfo = formatInfo;
    }

    public String getHavePersonnel() {
        return havePersonnel;
    }

    public void setHavePersonnel(String havePersonnel) {
        this.havePersonnel = havePersonnel;
    }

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
