/*
 * Describes binding a user to a box on a device, or removing that binding, through an id, box
 * sequence, user, device, label and operation type.
 */
package com.torrozo.tailbox.http.entity;

//{
//        "id":0; //表示数据库行 选填
//        "boxSequence":-1; //绑定的箱子序号 默认 -1
//        "currentUser":"当前绑定人",
//        "deviceId":"设备ID",
//        "labelId":"对应操作凭证的行标",
//        "optType":0 /** 操作类型 新建 1 删除 2*/
//        }

public class UserBindBoxRequestEntyty {
    /**
     * id has a setter but no getter, so from outside the class it can be read only by reflection.
     */
    private int id;
    /**
     * Reads 0 until set, although the schema default is -1, so setBoxSequence(-1) must be called
     * to send that default.
     */
    private int boxSequence;
    private String currentUser;
    private String deviceId;
    private String labelId;
    private int optType;

    public void setId(int id) {
        this.id = id;
    }

    public int getBoxSequence() {
        return boxSequence;
    }

    public void setBoxSequence(int boxSequence) {
        this.boxSequence = boxSequence;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public void setCurrentUser(String currentUser) {
        this.currentUser = currentUser;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getLabelId() {
        return labelId;
    }

    public void setLabelId(String labelId) {
        this.labelId = labelId;
    }

    public int getOptType() {
        return optType;
    }

    public void setOptType(int optType) {
        this.optType = optType;
    }
}
