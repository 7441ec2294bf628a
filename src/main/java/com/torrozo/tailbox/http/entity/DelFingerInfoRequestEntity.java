/*
 * Names one fingerprint to delete for an employee, along with its feature data, as three strings
 * stored and returned unchanged.
 */
package com.torrozo.tailbox.http.entity;

//{
//        "empId":"人员编号",
//        "fingerData":"指纹特征值信息",
//        "fingerId":"删除的指纹编号",
//        }
public class DelFingerInfoRequestEntity {
    private String empId;
    private String fingerData;
    private String fingerId;

    public void setEmpId(String empId) {
        this.empId = empId;
    }

    /**
     * The setters are independent, so nothing ties fingerId to empId; pairing them correctly is
     * left to the caller.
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
