/*
 * ORMLite row in event_id_info that records an issued event number and when it was taken; the
 * generated id is separate from eventId.
 */
package com.torrozo.tailbox.db.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Describe: 本地事件编号（EventIdDao 取号，作请求的 uniqueId / operId）
 */
@DatabaseTable(tableName = "event_id_info")
public class EventIdInfo {

    @DatabaseField(columnName = "id", generatedId = true)
    private int id;

    /**
     * The only value that can be read back here; time has a setter but no getter.
     */
    @DatabaseField(columnName = "eventId")
    private int eventId;

    /**
     * 取号时间 yyyy-MM-dd HH:mm:ss
     */
    @DatabaseField(columnName = "time")
    private String time;

    public EventIdInfo() {
    }

    public int getEventId() {
        return eventId;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
