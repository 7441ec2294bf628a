/*
 * Carries a dynamic code back for verification with the same five fields as the send request, so a
 * sent code can be matched by device, employee and time window.
 */
package com.torrozo.tailbox.http.entity;

//{
//        "devId":"设备编号",
//        "empId":"人员编号",
//        "startTime":"1分钟后 yyyy-MM-dd HH:mm:ss",
//        "endTime":"35分钟后 yyyy-MM-dd HH:mm:ss",
//        "verificationCode":"验证密码"
//        }

public class VerifyDynamicCodeRequestEntity {


    /**
     * devId : 设备编号
     * empId : 人员编号
     * startTime : 1分钟后 yyyy-MM-dd HH:mm:ss
     * endTime : 35分钟后 yyyy-MM-dd HH:mm:ss
     * verificationCode : 验证密码
     */

    private String devId;
    private String empId;
    /**
     * Times are strings in yyyy-MM-dd HH:mm:ss form, so ordering checks must parse them first;
     * text order matches time order only while that fixed-width format holds.
     */
    private String startTime;
    private String endTime;
    /**
     * The code is stored exactly as given, and this class does no trimming or comparison on it.
     */
    private String verificationCode;

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public void setEmpId(String empId) {
        this.empId = empId;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setVerificationCode(String verificationCode) {
        this.verificationCode = verificationCode;
    }

    public String getDevId() {
        return devId;
    }

    public String getEmpId() {
        return empId;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getVerificationCode() {
        return verificationCode;
    }
}
