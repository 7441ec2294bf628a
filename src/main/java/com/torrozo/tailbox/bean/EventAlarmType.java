/*
 * Alarm device kinds with Chinese labels. Each code is a single bit from 0x02 to 0x20, and none
 * uses -1.
 */
package com.torrozo.tailbox.bean;

public enum EventAlarmType {
    none(-1,""),
    soundAndLight(0x02,"声光报警器"),
    decibel(0x04,"高分贝报警器"),
    fume(0x08,"烟雾驱离"),
    soundWaves(0x10,"声波驱离"),
    linkage110(0x20,"110联动报警");
    String str;

    int type;
    EventAlarmType(int type,String str){
        this.type = type;
        this.str = str;
    }

    /**
     * Matches one exact code only; a combined value such as 0x06 (0x02 | 0x04) falls to default
     * and returns none.
     */
    public static EventAlarmType type(int type){
        EventAlarmType alarmType ;
        switch (type){
            case 0x02:
                alarmType =   soundAndLight;
                break;
            case 0x04:
                alarmType =  decibel;
                break;
            case 0x08:
                return fume;
            case 0x10:
                return soundWaves;
            case 0x20:
                return linkage110;
            default:
                alarmType = none;
        }
        return alarmType;
    }

}
