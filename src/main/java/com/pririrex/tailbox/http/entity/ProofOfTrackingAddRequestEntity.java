/*
 * Carries a forced-read request: employee ids, a device id, two undocumented strings and an int
 * type code, each with a plain getter and setter and no validation.
 */
package com.pririrex.tailbox.http.entity;

/**
 * Description: 强制读取
 */

public class ProofOfTrackingAddRequestEntity {
    /**
     * 要读取记录的员工Id
     */
    private String empIds;
    /**
     * 设备id
     */
    private String devId;
    private String temp;



    private String overheadInfo;

    /**
     * 0不让读取，1让读取
     */
    private int proofOfTrackingType;

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getDevId() {
        return devId;
    }

    public String getEmpIds() {
        return empIds;
    }

    /**
     * All ids sit in one String; the class imposes no separator or format.
     */
    public void setEmpIds(String empIds) {
        this.empIds = empIds;
    }

    public String getOverheadInfo() {
        return overheadInfo;
    }

    public void setOverheadInfo(String overheadInfo) {
        this.overheadInfo = overheadInfo;
    }

    public int getProofOfTrackingType() {
        return proofOfTrackingType;
    }

    /**
     * Defaults to 0, which by the field comment means reading is not allowed.
     */
    public void setProofOfTrackingType(int proofOfTrackingType) {
        this.proofOfTrackingType = proofOfTrackingType;
    }

    public String getTemp() {
        return temp;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }
}
