/*
 * Carries one door entry or exit record as package-private fields with getters and setters:
 * employee IDs, device, door status, direction, verification mode, allow or refuse decision,
 * remark and isolation value.
 */
package com.pririrex.tailbox.http.entity;

public class AddInOrOutDataRequestEntity {
    /**
     * 开门模式：(人脸：2， 指纹：5，密码：8，刷卡：9)
     */
    int verificationMode;

    public int getVerificationMode() {
        return verificationMode;
    }

    public void setVerificationMode(int verificationMode) {
        this.verificationMode = verificationMode;
    }

    /**
     * 开门模式：(人脸：2， 指纹：5，密码：8，刷卡：9)
     */
    public static final int face = 2,fingeler = 5,pass = 8;

    String empIds;
    String devId;
    /**
     * doorStatus, inOrOut and verificationMode are ints that read 0 if never set, and 0 is not one
     * of the listed mode codes.
     */
    int doorStatus;
    int inOrOut;

    /**
     * 是否允许开门：取值(允许：allow，不允许：refuse)
     */
    String allowOrNot;
    String remark;
    String isolation;

    public String getAllowOrNot() {
        return allowOrNot;
    }

    public void setAllowOrNot(String allowOrNot) {
        this.allowOrNot = allowOrNot;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public int getDoorStatus() {
        return doorStatus;
    }

    public void setDoorStatus(int doorStatus) {
        this.doorStatus = doorStatus;
    }

    public String getEmpIds() {
        return empIds;
    }

    public void setEmpIds(String empIds) {
        this.empIds = empIds;
    }

    public int getInOrOut() {
        return inOrOut;
    }

    public void setInOrOut(int inOrOut) {
        this.inOrOut = inOrOut;
    }

    public String getIsolation() {
        return isolation;
    }

    public void setIsolation(String isolation) {
        this.isolation = isolation;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
