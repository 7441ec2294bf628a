/*
 * Maps a row of time_set_info that describes one schedule entry by slotId, weekday weekId, device
 * timeSetId, name and period type. The map timeMap has no database annotation, so ORMLite neither
 * stores nor loads it. Accessors do no validation.
 */
package com.draratra.aland_public_module.iso.db.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Map;

@DatabaseTable(tableName = "time_set_info")
public class TimeSetInfo {

    /**
     * Generated by the database; no accessor exposes it.
     */
    @DatabaseField(columnName ="id" , generatedId = true)
    int id;

    //所在时间表
    @DatabaseField(columnName ="slotId")
    private int slotId;

    //星期
    @DatabaseField(columnName ="weekId")
    int weekId;

    //设备时间 ID号
    @DatabaseField(columnName ="timeSetId")
    int timeSetId;

    //时间表的名称
    @DatabaseField(columnName ="timeDayName")
    String timeDayName;

    //时段类型
    @DatabaseField(columnName ="timeType")
    int timeType;

    /**
     * Not a database column, so after a query this stays null until setTimeMap is called.
     */
    Map<Integer, TimeSlot> timeMap;

    public int getSlotId() {
        return slotId;
    }

    public void setSlotId(int slotId) {
        this.slotId = slotId;
    }

    public int getWeekId() {
        return weekId;
    }

    public void setWeekId(int weekId) {
        this.weekId = weekId;
    }

    public int getTimeSetId() {
        return timeSetId;
    }

    public void setTimeSetId(int timeSetId) {
        this.timeSetId = timeSetId;
    }

    public String getTimeDayName() {
        return timeDayName;
    }

    public void setTimeDayName(String timeDayName) {
        this.timeDayName = timeDayName;
    }

    public int getTimeType() {
        return timeType;
    }

    public void setTimeType(int timeType) {
        this.timeType = timeType;
    }


    public Map<Integer, TimeSlot> getTimeMap() {
        return timeMap;
    }

    public void setTimeMap(Map<Integer, TimeSlot> timeMap) {
        this.timeMap = timeMap;
    }


}
