/*
 * Holds the alarm thresholds for temperature and humidity as one ORMLite row in warning_setting. A
 * new object starts at 50 and 60 until it is changed or filled from a stored row.
 */
package com.torrozo.tailbox.db.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 告警设置
 */
@DatabaseTable(tableName = "warning_setting")
public class WarningSettingInfo {

    /**
     * The setter allows an explicit id, so a caller can address a chosen row, such as a single
     * settings row.
     */
    @DatabaseField(columnName = "id" ,generatedId = true )
    int id;

    //温度阈值
    @DatabaseField(columnName = "tempThreshold")
    float tempThreshold = 50f;
    //湿度阈值
    @DatabaseField(columnName = "hunidityThreshold")
    float hunidityThreshold = 60f;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public float getTempThreshold() {
        return tempThreshold;
    }

    public void setTempThreshold(float tempThreshold) {
        this.tempThreshold = tempThreshold;
    }

    public float getHunidityThreshold() {
        return hunidityThreshold;
    }

    public void setHunidityThreshold(float hunidityThreshold) {
        this.hunidityThreshold = hunidityThreshold;
    }
}
