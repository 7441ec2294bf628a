/*
 * Persists face-engine library entries in ORMLite and converts them to and from FaceEntity,
 * storing the feature bytes as Base64 text since the column is a string.
 */
package com.torrozo.tailbox.db.bean;

import com.arcsoft.core.facedb.entity.FaceEntity;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.draratra.utilslib.data.Base64Util;

/**
 * Describe: 引擎人脸库数据
 */

@DatabaseTable(tableName = "engine_face_entity")
public class EngineFaceEntity {
    /**
     * Column names shared as constants so queries can name the same columns the annotations use.
     */
    public static final String column_id = "id";
    public static final String column_faceId = "faceId";
    public static final String column_userName = "user_name";

    @DatabaseField(columnName = column_id, generatedId = true)
    private int id;

    @DatabaseField(columnName = column_faceId)
    private long faceId; //面部ID

    @DatabaseField(columnName = column_userName)
    private String userName; //用户

    @DatabaseField(columnName = "image_path")
    private String imagePath; //照片路径

    @DatabaseField(columnName = "feature_data")
    private String featureData;           //特征值（底层相机存储的数据）

    @DatabaseField(columnName = "register_time")
    private long registerTime;             //最后一次的注册时间

    /**
     * Empty constructor that ORMLite needs to build instances when reading rows.
     */
    public EngineFaceEntity() {
    }

    public long getFaceId() {
        return faceId;
    }

    public void setFaceId(long faceId) {
        this.faceId = faceId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getFeatureData() {
        return featureData;
    }

    public void setFeatureData(String featureData) {
        this.featureData = featureData;
    }

    public long getRegisterTime() {
        return registerTime;
    }

    public void setRegisterTime(long registerTime) {
        this.registerTime = registerTime;
    }

    /**
     * Leaves out faceId and prints the whole Base64 feature text.
     */
    @Override
    public String toString() {
        return "EngineFaceEntity{" +
                "id=" + id +
                ", userName='" + userName + '\'' +
                ", imagePath='" + imagePath + '\'' +
                ", featureData=" + featureData +
                ", registerTime=" + registerTime +
                '}';
    }

    /**
     * Copies name, image path and register time, and Base64-encodes the feature bytes; faceId and
     * id are not set, so faceId stays 0 until setFaceId is called.
     */
    public EngineFaceEntity(FaceEntity faceEntity){
        userName = faceEntity.getUserName();
        imagePath = faceEntity.getImagePath();
        featureData = Base64Util.encode(faceEntity.getFeatureData());
        registerTime = faceEntity.getRegisterTime();
    }

    /**
     * Rebuilds a FaceEntity by decoding featureData back to bytes and restoring registerTime;
     * faceId is not passed across, so a round trip through both conversions loses it.
     */
    public FaceEntity getFaceEntity(){
        FaceEntity faceEntity = new FaceEntity(userName,imagePath,Base64Util.decode(featureData));
        faceEntity.setRegisterTime(registerTime);
        return faceEntity;
    }
}
