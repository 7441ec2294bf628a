/*
 * Carries an employee id, a base64 face photo, face feature data and a face id as plain strings,
 * stored and returned unchanged.
 */
package com.torrozo.tailbox.http.entity;

//{
//        "empId":"人员编号",
//        "photoData":"人脸照片的base64",
//        "feature":"人脸特征值信息"
//        "faceId":["删除头像选填"]
//        }
public class DelFaceInfoRequestEntity {
    private String empId;
    private String photoData;
    private String feature;
    private String faceId;

    public void setEmpId(String empId) {
        this.empId = empId;
    }

    /**
     * The whole photo is held as one base64 string, about four thirds of the image size: a 30 KB
     * photo becomes about 40 KB of text.
     */
    public void setPhotoData(String photoData) {
        this.photoData = photoData;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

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
