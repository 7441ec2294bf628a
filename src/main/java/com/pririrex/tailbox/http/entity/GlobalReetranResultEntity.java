/*
 * Holds one string, uFrontOnly, with a getter, a setter and a toString that quotes it, so null
 * prints as uFrontOnly='null'.
 */
package com.pririrex.tailbox.http.entity;

public class GlobalReetranResultEntity {
    String uFrontOnly;

    public String getuFrontOnly() {
        return uFrontOnly;
    }

    public void setuFrontOnly(String uFrontOnly) {
        this.uFrontOnly = uFrontOnly;
    }

    @Override
    public String toString() {
        return "GlobalReetranResultEntity{" +
                "uFrontOnly='" + uFrontOnly + '\'' +
                '}';
    }
}
