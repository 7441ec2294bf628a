/*
 * Holds one employee ID and its photo data, exposed through getters only.
 */
package com.pririrex.tailbox.http.entity;

public class FacePicDataRsultEntity {

    String empId;
    String photoData;

    public String getEmpid() {
        return empId;
    }

    public String getPhotoData() {
        return photoData;
    }

    @Override
    public String toString() {
        // Prints only the photo length, or an empty string when it is null, so the photo contents
        // never appear in the text.
        return "FacePicDataRsultEntity{" +
                "empId='" + empId + '\'' +
                ", photoData='" + (photoData == null? "":photoData.length()) + '\'' +
                '}';
    }
}
