/*
 * Carries only a device ID, which can be set but has no getter.
 */
package com.pririrex.tailbox.http.entity;

public class AllowTheUseRequestEntity {

    private String devID;

    public void setDevID(String devID) {
        this.devID = devID;
    }
}
