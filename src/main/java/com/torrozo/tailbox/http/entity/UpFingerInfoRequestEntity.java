/*
 * Carries one fingerprint to register for an employee: its number and feature data as strings, set
 * and read unchanged.
 */
package com.torrozo.tailbox.http.entity;

//{
//        "empId":"人员编号",
//        "fingerData":"指纹特征值信息",
//        "fingerId":"指纹编号",
//        }
public class UpFingerInfoRequestEntity {
    private String empId;
    private String fingerData;
    private String fingerId;

    public void setEmpId(String empId) {
        this.empId = empId;
    }

    /**
     * fingerId and fingerData are set separately, so a caller can pair a number with the wrong
     * data unnoticed.
     */
    public void setFingerId(String fingerId) {
        this.fingerId = fingerId;
    }

    public void setFingerData(String fingerData) {
        this.fingerData = fingerData;
    }

    public String getEmpId() {
        return empId;
    }

    public String getFingerId() {
        return fingerId;
    }

    public String getFingerData() {
        return fingerData;
    }
}
