/*
 * Links an employee id to a face id as a row in face_relvance; neither column is unique, so the
 * same pair or several faces per employee can be stored.
 */
package com.torrozo.tailbox.db.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 人脸与人工号关联
 */
 @DatabaseTable(tableName = "face_relvance")
public class FaceRelevance {

    @DatabaseField(columnName = "id", generatedId = true)
    private int id;

    @DatabaseField(columnName = "empId")
    String empId;

    @DatabaseField(columnName = "faceId")
    String faceId;

    public String getEmpId() {
        return empId;
    }

    public void setEmpId(String empId) {
        this.empId = empId;
    }

    public String getFaceId() {
        return faceId;
    }

    public void setFaceId(String faceId) {
        this.faceId = faceId;
    }
}
