/*
 * Data holder for a fingerprint record request: employee id, finger id and finger data as strings,
 * plus integer finger type and hardware type codes with getters and setters.
 */
package com.torrozo.tailbox.http.entity;

public class AddFingerInfoRequestEntity {


    private String empId;
    private String fingerId;
    private String fingerData;
    /**
     * Defaults to 0 unless setFingerType is called.
     */
    private int fingerType = 0;

    public int getFingerType() {
        return fingerType;
    }

    public void setFingerType(int fingerType) {
        this.fingerType = fingerType;
    }

    /**
     * hardwareType is declared further down; field order does not affect access in Java, and the
     * field is 0 until set.
     */
    public int getHardwareType() {
        return hardwareType;
    }

    public void setHardwareType(int hardwareType) {
        this.hardwareType = hardwareType;
    }

    //设备类型
    private int hardwareType;

    public void setEmpId(String empId) {
        this.empId = empId;
    }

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
