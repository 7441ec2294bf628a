/*
 * Carries a dynamic code to send to an employee for a device, together with the time window in
 * which the code is valid.
 */
package com.torrozo.tailbox.http.entity;

//{
//
//        "devId":"设备编号",
//        "empId":"人员编号",
//        "startTime":"1分钟后 yyyy-MM-dd HH:mm:ss",
//        "endTime":"35分钟后 yyyy-MM-dd HH:mm:ss",
//        "verificationCode":"验证密码"
//        }

public class SendDynamicCodeRequestEntity {


    /**
     * devId : 设备编号
     * empId : 人员编号
     * startTime : 1分钟后 yyyy-MM-dd HH:mm:ss
     * endTime : 35分钟后 yyyy-MM-dd HH:mm:ss
     * verificationCode : 验证密码
     */

    private String devId;
    private String empId;
    private String startTime;
    /**
     * Per the schema, the window starts one minute and ends 35 minutes after sending, which gives
     * 34 minutes: a code sent at 10:00:00 runs from 10:01:00 to 10:35:00. The caller computes and
     * formats both times, and this class stores them as text.
     */
    private String endTime;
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
