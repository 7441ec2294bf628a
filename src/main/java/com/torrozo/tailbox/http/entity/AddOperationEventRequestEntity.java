/*
 * Data holder for an operation event request: device id, main door employee id, operation id,
 * mode, result, and start and end times, all kept as strings with a plain getter and setter each.
 */
package com.torrozo.tailbox.http.entity;

public class AddOperationEventRequestEntity {


    private String devId;
    /**
     * Times are plain strings, so whatever format the caller sets is passed on unchanged; nothing
     * here parses or checks them.
     */
    private String endTime;
    private String mainDoorEmpId;
    private String operId;
    /**
     * Mode and result are free strings; nothing in this class limits which values they may take.
     */
    private String operationMode;
    private String operationResult;
    private String startTime;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getMainDoorEmpId() {
        return mainDoorEmpId;
    }

    public void setMainDoorEmpId(String mainDoorEmpId) {
        this.mainDoorEmpId = mainDoorEmpId;
    }

    public String getOperId() {
        return operId;
    }

    public void setOperId(String operId) {
        this.operId = operId;
    }

    public String getOperationMode() {
        return operationMode;
    }

    public void setOperationMode(String operationMode) {
        this.operationMode = operationMode;
    }

    public String getOperationResult() {
        return operationResult;
    }

    public void setOperationResult(String operationResult) {
        this.operationResult = operationResult;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

}
