/*
 * Plain ORMLite-mapped record of one event; every field except id is set through setters, and id
 * is filled by the database.
 */
package com.draratra.aland_public_module.iso.db.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 隔离门事件，本地保存并上传；字段名即通讯协议字段
 */
@DatabaseTable(tableName = "event_info_entity")
public class EventInfoEntity {
    /**
     * ORMLite builds rows through a no-argument constructor, so this constructor must stay.
     */
    public EventInfoEntity() {

    }

    /**
     * generatedId lets the database assign the key on insert; it stays 0 until then, and there is
     * no setter.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    private int id;

    /**
     * 事件类型 EventTypeEnum.getEventType()
     */
    @DatabaseField(columnName = "eventId")
    private int eventId;

    /**
     * Stored as given; nothing here keeps it in step with eventId.
     */
    @DatabaseField(columnName = "eventName")
    private String eventName;

    /**
     * 事件发生时间（毫秒）
     */
    @DatabaseField(columnName = "eventTime")
    private long eventTime;

    /**
     * 事件时间 yyyy-MM-dd HH:mm:ss
     */
    @DatabaseField(columnName = "eventTimeFormat")
    private String eventTimeFormat;

    /**
     * Free-text detail for the event; it is null unless set, as no default is given.
     */
    @DatabaseField(columnName = "msg")
    private String msg;

    /**
     * 0：待推送 1：已推送 2：仅保存不推送
     */
    @DatabaseField(columnName = "flag")
    private int flag;

    public int getId() {
        return id;
    }

    public int getEventId() {
        return eventId;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public long getEventTime() {
        return eventTime;
    }

    /**
     * eventTime and eventTimeFormat are set separately, so nothing here keeps the formatted string
     * matching the milliseconds.
     */
    public void setEventTime(long eventTime) {
        this.eventTime = eventTime;
    }

    public String getEventTimeFormat() {
        return eventTimeFormat;
    }

    public void setEventTimeFormat(String eventTimeFormat) {
        this.eventTimeFormat = eventTimeFormat;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getFlag() {
        return flag;
    }

    /**
     * Not checked against the documented values 0, 1 and 2; any int is stored.
     */
    public void setFlag(int flag) {
        this.flag = flag;
    }

    /**
     * Lists every column, including id, which reads 0 before the row is inserted.
     */
    @Override
    public String toString() {
        return "EventInfoEntity{" +
                "id=" + id +
                ", eventId=" + eventId +
                ", eventName='" + eventName + '\'' +
                ", eventTime=" + eventTime +
                ", eventTimeFormat='" + eventTimeFormat + '\'' +
                ", msg='" + msg + '\'' +
                ", flag=" + flag +
                '}';
    }
}
