/*
 * Holds the fields of an alarm-event report: device ID, box number, event time, name and type,
 * operator ID, record ID and device name. It also holds a network address, temperature, title,
 * popup type and remark. It is a plain getter/setter bean with no logic, and the sample in the
 * field comment shows the expected value shapes for the device part.
 */
package com.pririrex.tailbox.http.entity;

public class AddAlarmEventRequestEntity {

    /**
     * devId : 7515b596-832c-4f68-9c5f-ed069b430679
     * boxNum : 1
     * eventTime : 2020-09-01 06:46:04
     * eventName : 表决器门锁开启异常
     * operationEmpID : -2
     * eventType : 628
     * id : 681498
     * devName : 一号表决机
     */
    private String port;//端口
    /**
     * Port is a String here, while CenterOfValidationForOpenDevRequestEntity keeps it as an int.
     */
    private String ip;//ip地址
    /**
     * Starts at "0", so an unset temperature is sent as "0" rather than null.
     */
    private String temp = "0";//温度
    private String title;//标题
    /**
     * Also defaults to "0" instead of null.
     */
    private String globalAlertPop_type = "0";
    private String remark;

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getGlobalAlertPop_type() {
        return globalAlertPop_type;
    }

    public void setGlobalAlertPop_type(String globalAlertPop_type) {
        this.globalAlertPop_type = globalAlertPop_type;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getTemp() {
        return temp;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    private String devId;
    /**
     * boxNum, eventType and id are ints that read 0 when never set, so 0 can't be told apart from
     * a missing value.
     */
    private int boxNum;
    private String eventTime;
    private String eventName;
    /**
     * Kept as a String even though the sample value -2 is numeric.
     */
    private String operationEmpID;
    private int eventType;
    private int id;
    private String devName;

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public void setBoxNum(int boxNum) {
        this.boxNum = boxNum;
    }

    public void setEventTime(String eventTime) {
        this.eventTime = eventTime;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setOperationEmpID(String operationEmpID) {
        this.operationEmpID = operationEmpID;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setDevName(String devName) {
        this.devName = devName;
    }

    public String getDevId() {
        return devId;
    }

    public int getBoxNum() {
        return boxNum;
    }

    public String getEventTime() {
        return eventTime;
    }

    public String getEventName() {
        return eventName;
    }

    public String getOperationEmpID() {
        return operationEmpID;
    }

    public int getEventType() {
        return eventType;
    }

    public int getId() {
        return id;
    }

    public String getDevName() {
        return devName;
    }
}
