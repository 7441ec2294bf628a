/*
 * Links an employee id to a fingerprint id as a row in finger_relvance; neither column is unique,
 * so one employee may hold several fingerprints and duplicates are not rejected.
 */
package com.torrozo.tailbox.db.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 指纹与人工号关联
 */
 @DatabaseTable(tableName = "finger_relvance")
public class FingerRelevance {

    @DatabaseField(columnName = "id", generatedId = true)
    private int id;

    @DatabaseField(columnName = "empId")
    String empId;

    @DatabaseField(columnName = "fingerId")
    String fingerId;

    /**
     * Generated by ORMLite on insert; only readable here.
     */
    public int getId() {
        return id;
    }

    public String getEmpId() {
        return empId;
    }


    public void setEmpId(String empId) {
        this.empId = empId;
    }


    public String getFingerId() {
        return fingerId;
    }

    public void setFingerId(String fingerId) {
        this.fingerId = fingerId;
    }
}
