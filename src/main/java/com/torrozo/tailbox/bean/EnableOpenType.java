/*
 * Maps door-opening verification codes 0, 2 and 100 to constants with a Chinese display label;
 * these match DoorAuthMode's values.
 */
package com.torrozo.tailbox.bean;

public enum EnableOpenType {
    local_auth(0,"本地验证"),
    center_auth(2,"中心验证"),
    un_use(100,"不启用"),
    none(-1,"");
    private int value;
    private String str;
    EnableOpenType(int value, String str){
        this.value = value;
        this.str = str;
    }

    /**
     * Any other code gives none, whose value is -1 and whose label is empty; for example
     * getVerifyType(1) returns none.
     */
    public static EnableOpenType getVerifyType(int index){
        EnableOpenType enableOpenType;
        switch (index){
            case 0:
                enableOpenType =  local_auth;
                break;
            case 2:
                enableOpenType =  center_auth;
                break;
            case 100:
                enableOpenType =  un_use;
                break;
            default:
                enableOpenType =  none;
                break;
        }
        return enableOpenType;
    }

    public int value(){
        return value;
    }

    public String str() {
        return str;
    }

}
