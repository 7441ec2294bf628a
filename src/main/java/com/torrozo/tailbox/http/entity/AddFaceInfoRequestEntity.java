/*
 * Data holder for a face record request: employee id, photo data, feature and face id as strings,
 * plus a data-source code, each with a getter and setter.
 */
package com.torrozo.tailbox.http.entity;

public class AddFaceInfoRequestEntity {


    private String empId;
    private String photoData;
    private String feature;
    private String faceId;
    /**
     * 获取方式
     */
    private int dataSources = 1;

    public int getDataSources() {
        return dataSources;
    }

    public void setDataSources(int dataSources) {
        this.dataSources = dataSources;
    }

    public void setEmpId(String empId) {
        this.empId = empId;
    }

    public void setPhotoData(String photoData) {
        this.photoData = photoData;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public void setFaceId(String faceId) {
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
