/*
 * Holds one face record for an employee as an ORMLite row and checks it before it is added.
 */
package com.torrozo.tailbox.db.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.draratra.utilslib.data.Obj;

import java.io.Serializable;

/**
 *
 * 本次人脸信息设置
 */
@DatabaseTable(tableName = "face_info")
public class FaceInfo implements Serializable {

    /**
     * Generated on insert; no accessor exposes it.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    private int id;

    @DatabaseField(columnName = "empId")
    private String empId;    //用户工号

    @DatabaseField(columnName = "faceId")
    private String faceId;   //面部ID

    @DatabaseField(columnName = "photoData")
    private String photoData;  //照片

    @DatabaseField(columnName = "feature")
    private String feature;  //特征码

    /**
     * Defaults to 0; nothing in this class sets another value.
     */
    @DatabaseField(columnName = "dataSources")
    private int dataSources = 0;    //数据来源

    public int getDataSources() {
        return dataSources;
    }

    public void setDataSources(int dataSources) {
        this.dataSources = dataSources;
    }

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

    public String getPhotoData() {
        return photoData;
    }

    public void setPhotoData(String photoData) {
        this.photoData = photoData;
    }

    public String getFeature() {
        return feature;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    /**
     * 添加数据之前的本地检查，返回最后一个不通过的提示
     */
    public String checking() {
        // Each check overwrites msg, so the last failing check wins: with empId and faceId both
        // empty the result is 面部ID不能为空. An empty string means every check passed, as judged by
        // Obj.isNULL.
        String msg = "";
        msg = Obj.isNULL(empId) ? "用户工号不能为空" : msg;
        msg = Obj.isNULL(faceId) ? "面部ID不能为空" : msg;
        // Fails only when feature and photoData are both empty; either one alone is enough to
        // pass.
        msg = Obj.isNULL(feature) && Obj.isNULL(photoData) ? "面部数据不能为空" : msg;
        return msg;
    }

    /**
     * Prints photoData and feature in full.
     */
    @Override
    public String toString() {
        return "FaceInfo{" +
                "id=" + id +
                ", empId='" + empId + '\'' +
                ", faceId='" + faceId + '\'' +
                ", photoData='" + photoData + '\'' +
                ", feature='" + feature + '\'' +
                ", dataSources=" + dataSources +
                '}';
    }
}
