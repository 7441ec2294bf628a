/*
 * One stored face. The user name, image path and feature bytes are set at construction and the
 * register time through its setter. faceId has no setter in this class and starts at 0.
 */
package com.arcsoft.core.facedb.entity;

/**
 * @describe 人脸库中的一张人脸：名字、人脸图片路径、特征值、注册时间
 */
public class FaceEntity {
    private long faceId;
    private String userName;
    private String imagePath;
    private byte[] featureData;
    private long registerTime;

    public FaceEntity(String userName, String imagePath, byte[] featureData) {
        this.userName = userName;
        this.imagePath = imagePath;
        this.featureData = featureData;
    }

    public long getFaceId() {
        return faceId;
    }

    public String getUserName() {
        return userName;
    }

    public String getImagePath() {
        return imagePath;
    }

    public byte[] getFeatureData() {
        return featureData;
    }

    public long getRegisterTime() {
        return registerTime;
    }

    public void setRegisterTime(long registerTime) {
        this.registerTime = registerTime;
    }

    @Override
    public String toString() {
        // Logs only the feature length, not the feature bytes, and shows 0 when there are none.
        return "FaceEntity{userName='" + userName + "', imagePath='" + imagePath
                + "', featureBytes=" + (featureData == null ? 0 : featureData.length)
                + ", registerTime=" + registerTime + '}';
    }
}
