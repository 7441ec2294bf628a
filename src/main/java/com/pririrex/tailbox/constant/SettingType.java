/*
 * Two settings access levels, each carrying a numeric type, a display label and a password string
 * that callers read through the plain getters below.
 */
package com.pririrex.tailbox.constant;

public enum SettingType {
    sys(1,"工程配置","123456b"),factory(2,"厂家配置","aland9rf");

    int type;
    String detail;
    String password;
    SettingType(int type,String detail,String password){
        this.type=type;
        this.detail=detail;
        this.password=password;
    }

    public int getType() {
        return type;
    }

    public String getDetail() {
        return detail;
    }

    public String getPassword() {
        return password;
    }
}
