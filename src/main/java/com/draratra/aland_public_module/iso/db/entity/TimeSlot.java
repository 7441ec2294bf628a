/*
 * Maps a row of time_slot that holds a start and end time string, a numerical value and the slotId
 * it belongs to. The same class is read by Gson: @SerializedName makes the JSON keys "0" and "1"
 * fill startTime and endTime, while the other fields use their own names.
 */
package com.draratra.aland_public_module.iso.db.entity;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "time_slot")
public class TimeSlot {

    /**
     * Generated by the database; no accessor exposes it, and only toString shows it.
     */
    @DatabaseField(columnName ="id" , generatedId = true)
    private int id;
    /**
     * For example, {"0":"08:00","1":"12:00"} gives startTime "08:00" and endTime "12:00".
     */
    @SerializedName("0")
    @DatabaseField(columnName ="startTime")
    private String startTime;
    @SerializedName("1")
    @DatabaseField(columnName ="endTime")
    private String endTime;
    @DatabaseField(columnName ="numerical")
    private String numerical;
    @DatabaseField(columnName ="slotId")
    private int slotId;

    public int getSlotId() {
        return slotId;
    }

    public void setSlotId(int slotId) {
        this.slotId = slotId;
    }


    public String getNumerical() {
        return numerical;
    }

    public void setNumerical(String numerical) {
        this.numerical = numerical;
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

    @Override
    public String toString() {
        return "TimeSlot{" +
                "id=" + id +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", numerical='" + numerical + '\'' +
                ", slotId=" + slotId +
                '}';
    }


}
