/*
 * ORMLite entity for the deviceSyncEventInfo table. It describes how one event is handled: its
 * alarm type, protection duration, front-end alarm, end pop-up and tone switches, handling person,
 * manual measure, SMS contact, level and snapshot setting. Every option, including the yes/no
 * ones, is stored as an int, and each has a plain getter and setter. The class is Serializable, so
 * instances can also be passed around as serialized objects.
 */
package com.pririrex.tailbox.db.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "deviceSyncEventInfo")
public class DeviceSyncEventInfo implements Serializable {
    /**
     * Assigned by the database on insert. It has no getter or setter, so its value is visible only
     * through toString.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    int id;
    //事件类型
    @DatabaseField(columnName = "eventType")
    private int eventType;
    //事件名
    @DatabaseField(columnName = "eventName")
    private String eventName;
    //报警类型
    @DatabaseField(columnName = "typeOfAlarm")
    private int typeOfAlarm;
    //防护时长(分钟)
    @DatabaseField(columnName = "protectedTimeRes")
    private int protectedTimeRes;
    //允许前端报警
    @DatabaseField(columnName = "allowFrontEndAlarm")
    private int allowFrontEndAlarm;
    //允许结束弹窗
    @DatabaseField(columnName = "allowAfterEndPopupwin")
    private int allowAfterEndPopupwin;
    //提示音
    @DatabaseField(columnName = "promptTone")
    private int promptTone;
    //处理人
    @DatabaseField(columnName = "handingPerson")
    private String handingPerson;
    //人工管控措施
    @DatabaseField(columnName = "manualControlMeasure")
    private String manualControlMeasure;
    //短信发送人
    @DatabaseField(columnName = "smsPerson")
    private String smsPerson;
    //事件状态(false:超时事件、true:普通事件)
    @DatabaseField(columnName = "isShow")
    private int isShow;
    //状态：true绑定
    @DatabaseField(columnName = "status")
    private int status;
    /**
     * Accepts any int. Neither the setter nor the column annotation limits its range.
     */
    @DatabaseField(columnName = "eventLevel")
    private int eventLevel;
    /**
     * The column name is spelled out explicitly, so renaming the Java field keeps the snapEttings
     * column unchanged.
     */
    @DatabaseField(columnName = "snapEttings")
    private int snapEttings;
    /**
     * The explicit 0 matters only for objects built in code. Rows loaded from the table get the
     * stored value instead.
     */
    @DatabaseField(columnName = "usingAlarmOnOff")
    private int usingAlarmOnOff=0;

    public int getUsingAlarmOnOff() {
        return usingAlarmOnOff;
    }

    public void setUsingAlarmOnOff(int usingAlarmOnOff) {
        this.usingAlarmOnOff = usingAlarmOnOff;
    }

    public int getSnapEttings() {
        return snapEttings;
    }

    public void setSnapEttings(int snapEttings) {
        this.snapEttings = snapEttings;
    }

    public int getEventLevel() {
        return eventLevel;
    }

    public void setEventLevel(int eventLevel) {
        this.eventLevel = eventLevel;
    }

    /**
     * isShow is an int, so the true/false wording in its field comment depends on the int values
     * callers choose. This getter does no conversion.
     */
    public int getIsShow() {
        return isShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public int getAllowFrontEndAlarm() {
        return allowFrontEndAlarm;
    }

    public void setAllowFrontEndAlarm(int allowFrontEndAlarm) {
        this.allowFrontEndAlarm = allowFrontEndAlarm;
    }

    public int getAllowAfterEndPopupwin() {
        return allowAfterEndPopupwin;
    }

    public void setAllowAfterEndPopupwin(int allowAfterEndPopupwin) {
        this.allowAfterEndPopupwin = allowAfterEndPopupwin;
    }

    public int getPromptTone() {
        return promptTone;
    }

    public void setPromptTone(int promptTone) {
        this.promptTone = promptTone;
    }

    public String getHandingPerson() {
        return handingPerson;
    }

    public void setHandingPerson(String handingPerson) {
        this.handingPerson = handingPerson;
    }

    public String getManualControlMeasure() {
        return manualControlMeasure;
    }

    public void setManualControlMeasure(String manualControlMeasure) {
        this.manualControlMeasure = manualControlMeasure;
    }

    public String getSmsPerson() {
        return smsPerson;
    }

    public void setSmsPerson(String smsPerson) {
        this.smsPerson = smsPerson;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getEventType() {
        return eventType;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public int getTypeOfAlarm() {
        return typeOfAlarm;
    }

    public void setTypeOfAlarm(int typeOfAlarm) {
        this.typeOfAlarm = typeOfAlarm;
    }

    public int getProtectedTimeRes() {
        return protectedTimeRes;
    }

    public void setProtectedTimeRes(int protectedTimeRes) {
        this.protectedTimeRes = protectedTimeRes;
    }

    /**
     * Prints only the fields up to status. eventLevel, snapEttings and usingAlarmOnOff are left
     * out, so when debugging, check those through their getters.
     */
    @Override
    public String toString() {
        return "DeviceSyncEventInfo{" +
                "id=" + id +
                ", eventType=" + eventType +
                ", eventName='" + eventName + '\'' +
                ", typeOfAlarm=" + typeOfAlarm +
                ", protectedTimeRes=" + protectedTimeRes +
                ", allowFrontEndAlarm=" + allowFrontEndAlarm +
                ", allowAfterEndPopupwin=" + allowAfterEndPopupwin +
                ", promptTone=" + promptTone +
                ", handingPerson='" + handingPerson + '\'' +
                ", manualControlMeasure='" + manualControlMeasure + '\'' +
                ", smsPerson='" + smsPerson + '\'' +
                ", isShow=" + isShow +
                ", status=" + status +
                '}';
    }
}
