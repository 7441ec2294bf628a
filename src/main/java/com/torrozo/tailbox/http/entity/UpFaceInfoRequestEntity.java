/*
 * Carries an employee's face upload: a base64 photo, feature data and a face id, all stored as
 * given.
 */
package com.torrozo.tailbox.http.entity;

//{
//        "empId":"人员编号",
//        "photoData":"人脸照片的base64",
//        "feature":"人脸特征值信息"
//        "faceId":["人脸照片下载地址选填"]
//        }
public class UpFaceInfoRequestEntity {
    private String empId;
    private String photoData;
    private String feature;
    private String faceId;

    public void setEmpId(String empId) {
        this.empId = empId;
    }

    public void setPhotoData(String photoData) {
        this.photoData = photoData;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    /**
     * Takes a single string; the schema marks the face id as optional, so it may stay null, and
     * the getter then returns null.
     */
    public void setFaceId(String  faceId) {
        this.faceId = faceId;
    }

    public String getEmpId() {
        return empId;
    }

    public String getPhotoData() {
        return photoData;
    }

    public String getFeature() {
        return feature;
    }

    public String getFaceId() {
        return faceId;
    }
}
