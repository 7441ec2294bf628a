/*
 * Holds an alarm event update for one box of a device, with the same fields as the real-time alarm
 * check request. Values are stored and returned unchanged: eventTime stays as text the caller
 * formats, and boxNum, eventType and id read 0 until set.
 */
package com.torrozo.tailbox.http.entity;

//{
//        "devId":"设备编号",
//        "boxNum":"这次报警发生的实际箱号",
//        "eventTime":"yyyy-MM-dd HH:mm:ss",
//        "eventName":"事件名称",
//        "operationEmpID":"操作人Id 主动关箱、开箱获取",
//        "eventType":3,--实时报警的类型
//        "id":1,--数据库中该条记录的Id 由后台记录
//        "devName":"设备名称用于显示在云平台",
//        }



public class UpdateAlarmEventRequestEntiity {

    /**
     * devId : 设备编号
     * boxNum : 这次报警发生的实际箱号
     * eventTime : yyyy-MM-dd HH:mm:ss
     * eventName : 事件名称
     * operationEmpID : 操作人Id 主动关箱、开箱获取
     * eventType : 3
     * id : 1
     * devName : 设备名称用于显示在云平台
     */

    private String devId;
    private int boxNum;
    private String eventTime;
    private String eventName;
    private String operationEmpID;
    /**
     * This is the numeric alarm kind, 3 in the example; no range check is made.
     */
    private int eventType;
    /**
     * Here the schema gives the backend's record id (1 in the example) rather than -1, so the id
     * of the stored record must be set; if it is left unset, 0 is sent.
     */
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
