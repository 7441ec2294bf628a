/*
 * Data holder for an operation sub-event request. It carries device id and name, two employee ids
 * (empId and operationEmpID), operation id, event time and name, a remark, and integer box number,
 * event type and id, each with a setter and getter.
 */
package com.torrozo.tailbox.http.entity;

public class AddOperationSubEventRequestEntity {


    private String devId;
    private String empId;
    /**
     * Primitive ints, so boxNum, eventType and id read as 0 when never set, not null.
     */
    private int boxNum;
    /**
     * Event time is a plain string with no parsing or format check here.
     */
    private String eventTime;
    private String eventName;
    /**
     * Kept separate from empId; the two employee ids are set and read independently.
     */
    private String operationEmpID;
    private String operId;
    private String remark;
    private int eventType;
    private int id;
    private String devName;

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public void setEmpId(String empId) {
        this.empId = empId;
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

    public void setOperId(String operId) {
        this.operId = operId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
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

    public String getEmpId() {
        return empId;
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

    public String getOperId() {
        return operId;
    }

    public String getRemark() {
        return remark;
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
