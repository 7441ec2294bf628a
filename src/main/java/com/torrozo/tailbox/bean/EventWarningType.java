/*
 * Event recording policy codes 0, 1 and 10000, each with a Chinese label.
 */
package com.torrozo.tailbox.bean;

public enum EventWarningType{
    unrecode(0,"不记录"),
    recodeAndWarning(1,"记录并报警"),
    onlyRecode(10000,"记录不报警");
    int type;
    String str;

    EventWarningType(int type,String str){
        this.type = type;
        this.str = str;
    }
    /**
     * Codes it does not know fall back to recodeAndWarning and do not fail; for example type(5)
     * returns the same constant as type(1).
     */
    public static EventWarningType type(int type){
        EventWarningType warningType;
        switch (type){
            case 0:
              return unrecode;
            case 1:
                return recodeAndWarning;
            case 10000:
                return onlyRecode;
            default:
                warningType = recodeAndWarning;
                break;
        }
        return warningType;
    }

}
