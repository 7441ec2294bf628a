/*
 * Holds a user id and a certificate status code, 0 locking and 1 activating, for a status change.
 */
package com.pririrex.tailbox.http.entity;

public class ModifyUserStatusRequestEntity {
    // 用户id
    String empId;
    // 0锁定 1激活
    int certificateStatus;

    /**
     * The only constructor takes both values, so no instance exists without them; the setters may
     * change them later.
     */
    public ModifyUserStatusRequestEntity(String empId, int certificateStatus) {
        this.certificateStatus = certificateStatus;
        this.empId = empId;
    }

    public int getCertificateStatus() {
        return certificateStatus;
    }

    public void setCertificateStatus(int certificateStatus) {
        this.certificateStatus = certificateStatus;
    }

    public String getEmpId() {
        return empId;
    }

    public void setEmpId(String empId) {
        this.empId = empId;
    }
}
