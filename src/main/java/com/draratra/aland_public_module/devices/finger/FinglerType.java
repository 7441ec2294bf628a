/*
 * Enumerates four fingerprint modes, each with an int code and a display label; type(int) turns a
 * stored code back into a constant.
 */
package com.draratra.aland_public_module.devices.finger;

/**
 * 根据指纹模式 获取  对象
 */
public enum FinglerType {
    fingler(0,"指纹1"),
    new_fingler(1,"指纹2"),
    bio_fingler(2,"静脉指纹"),
    sy_fingler(3, "SYNO_指纹")
    ;
    int type;
    String detail;

    FinglerType(int type, String detail) {
        this.type = type;
        this.detail = detail;
    }

    /**
     * Codes 1 to 3 map to their own constants; 0 and every other value, such as -1 or 7, fall back
     * to fingler.
     */
    public static FinglerType type(int type){
        switch (type){
            case 1:return new_fingler;
            case 2:return bio_fingler;
            case 3:return sy_fingler;
            default:return fingler;
        }
    }

    public String getDetail() {
        return detail;
    }

    public int getType() {
        return type;
    }
}
