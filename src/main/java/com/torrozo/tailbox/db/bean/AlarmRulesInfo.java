/*
 * Holds one SMS alarm rule as an ORMLite row: the phone number to notify, the rule's name, the
 * event type, role and user markers it applies to, and the alarm method, each read and written
 * through plain getters and setters.
 */
package com.torrozo.tailbox.db.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 短信告警信息
 */
@DatabaseTable(tableName = "alarmInfo")
public class AlarmRulesInfo implements Serializable {

    /**
     * ORMLite fills the id on insert; the class offers no getter or setter for it.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    private int id;

    @DatabaseField(columnName = "phoneNumber")
    private String phoneNumber; //电话号码

    @DatabaseField(columnName = "alarmRulesName")
    private String alarmRulesName; //告警规则名称

    /**
     * Stored as a plain string; nothing here checks its format.
     */
    @DatabaseField(columnName = "eventDefineTypeSign")
    private String eventDefineTypeSign; //事件定义类别

    @DatabaseField(columnName = "roleIdSign")
    private String roleIdSign; //角色ID

    @DatabaseField(columnName = "userSequenceSign")
    private String userSequenceSign; //用户序列号

    /**
     * Kept as Integer, so it is null until set, and a caller unboxing it to int before then gets a
     * NullPointerException.
     */
    @DatabaseField(columnName = "alarmType")
    private Integer alarmType; //告警方式

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getAlarmRulesName() {
        return alarmRulesName;
    }

    public void setAlarmRulesName(String alarmRulesName) {
        this.alarmRulesName = alarmRulesName;
    }

    public String getEventDefineTypeSign() {
        return eventDefineTypeSign;
    }

    public void setEventDefineTypeSign(String eventDefineTypeSign) {
        this.eventDefineTypeSign = eventDefineTypeSign;
    }

    public String getRoleIdSign() {
        return roleIdSign;
    }

    public void setRoleIdSign(String roleIdSign) {
        this.roleIdSign = roleIdSign;
    }

    public String getUserSequenceSign() {
        return userSequenceSign;
    }

    public void setUserSequenceSign(String userSequenceSign) {
        this.userSequenceSign = userSequenceSign;
    }

    public Integer getAlarmType() {
        return alarmType;
    }

    public void setAlarmType(Integer alarmType) {
        this.alarmType = alarmType;
    }
}
