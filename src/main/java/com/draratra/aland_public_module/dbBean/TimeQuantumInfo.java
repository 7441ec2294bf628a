/*
 * Holds one time span as start and end strings, plus a numerical string, an exiId and a group
 * number. It is Serializable and is used as the list element type in TimeOpSetInfo's
 * effective-time map. It carries no database annotations, so it is not a table of its own.
 */
package com.draratra.aland_public_module.dbBean;

import java.io.Serializable;

public class TimeQuantumInfo implements Serializable {

    private int exiId;
    private String startTime;
    private String endTime;
    private String numerical;
    private int id;


    private int timeGroup;

    public int getTimeGroup() {
        return timeGroup;
    }

    public void setTimeGroup(int timeGroup) {
        this.timeGroup = timeGroup;
    }

    public int getExiId() {
        return exiId;
    }

    public void setExiId(int exiId) {
        this.exiId = exiId;
    }



    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getNumerical() {
        return numerical;
    }

    public void setNumerical(String numerical) {
        this.numerical = numerical;
    }
}
