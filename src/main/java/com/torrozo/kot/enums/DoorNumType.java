/*
 * Door layouts coded 0 to 2 with labels; type maps each code to its constant and falls back to
 * doubled for any other code, such as -1 or 3.
 */
package com.torrozo.kot.enums;

public enum  DoorNumType {
    doubled(0,"双门"),
    single(1,"单门"),
    single_a(2,"单门+身份验证"),
    ;
    int type ;
    String str ;
    DoorNumType(int type , String str){
        this.type = type;
        this.str = str ;
    }
    public static DoorNumType type(int type){
        switch (type){
            case 0:
                return doubled ;
            case 1:
                return single  ;
            case 2:
                return single_a  ;
            default:
                return doubled ;
        }
    }
}
