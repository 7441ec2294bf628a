/*
 * Holds the outcome of one user authentication: the person's number, user type, the device-side
 * auth mode, and result entities for face, fingerprint and password. Each field is set and read
 * through plain accessors with no checks, so any field may be left null or 0.
 */
package com.draratra.aland_public_module.iso.bean;

import com.draratra.aland_public_module.web_entity.ResultFaceAuthEntity;
import com.draratra.aland_public_module.web_entity.ResultFingerAuthEntity;
import com.draratra.aland_public_module.web_entity.ResultPasswordAuthEntity;

public class UserAuthPassBean {

    /**
     * 认证人的编号
     * */
    String number;

    /**
     * 用户类型
     * */
    int userType;

    /**
     * 设备那边的用户认证方式
     * */
    int authMode;

    /**
     * Nothing in this bean checks that authMode agrees with which of these three result entities
     * is filled in, so callers must decide which ones to read.
     */
    ResultFaceAuthEntity faceAuthEntity;

    ResultFingerAuthEntity fingerAuthEntity;

    ResultPasswordAuthEntity passwordAuthEntity;

    /**
     * 认证人的编号
     * @return number
     * */
    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    /**
     * 用户类型
     * @return userType
     * */
    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    /**
     *  设备那边的用户认证方式
     * */
    public int getAuthMode() {
        return authMode;
    }

    public void setAuthMode(int authMode) {
        this.authMode = authMode;
    }

    public ResultFaceAuthEntity getFaceAuthEntity() {
        return faceAuthEntity;
    }

    public void setFaceAuthEntity(ResultFaceAuthEntity faceAuthEntity) {
        this.faceAuthEntity = faceAuthEntity;
    }

    public ResultFingerAuthEntity getFingerAuthEntity() {
        return fingerAuthEntity;
    }

    public void setFingerAuthEntity(ResultFingerAuthEntity fingerAuthEntity) {
        this.fingerAuthEntity = fingerAuthEntity;
    }

    public ResultPasswordAuthEntity getPasswordAuthEntity() {
        return passwordAuthEntity;
    }

    public void setPasswordAuthEntity(ResultPasswordAuthEntity passwordAuthEntity) {
        this.passwordAuthEntity = passwordAuthEntity;
    }

    /**
     * Concatenates every field and calls each result entity's own toString; an unset entity prints
     * as "null".
     */
    @Override
    public String toString() {
        return "UserAuthPassBean{" +
                "number='" + number + '\'' +
                ", userType=" + userType +
                ", authMode=" + authMode +
                ", faceAuthEntity=" + faceAuthEntity +
                ", fingerAuthEntity=" + fingerAuthEntity +
                ", passwordAuthEntity=" + passwordAuthEntity +
                '}';
    }
}
