/*
 * Defines the user verification modes as the VerifyType enum, each pairing a numeric code with a
 * label, plus an ORMLite row that stores one mode code and its description. Codes 1 to 7 combine
 * face, finger and password checks. Reading a code back goes through getVerifyType, which maps any
 * unknown value to none, never null.
 */
package com.torrozo.tailbox.db.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 用户验证方式
 */
@DatabaseTable(tableName = "userVerifyType")
public class UserVerifyType {

    /**
     * none (-1) is declared last, so codes 1 to 7 match ordinal() + 1 only for the real modes.
     * Convert with value() and getVerifyType, not ordinal().
     */
    public enum VerifyType {
        face_or_finger(1,"人脸或指纹"),
        onlyFace(2,"人脸验证"),
        face_finger(3,"人脸+指纹"),
        face_password(4,"人脸+密码"),
        onlyFinger(5,"指纹验证"),
        finger_password(6,"指纹+密码"),
        face_finger_password(7,"人脸+指纹+密码"),
        none(-1,"");

        VerifyType(int value,String str) {
            this.value = value;
            this.str = str;
        }

        private int value;

        public int value(){ return this.value; }

        private String str;

        public String str(){
            return this.str;
        }

        /**
         * Covers exactly 1 to 7; for example, 0 or 8 returns none.
         */
        public static VerifyType getVerifyType(int value){
            switch (value){
                case 1:
                    return face_or_finger;
                case 2:
                    return onlyFace;
                case 3:
                    return face_finger;
                case 4:
                    return face_password;
                case 5:
                    return onlyFinger;
                case 6:
                    return finger_password;
                case 7:
                    return face_finger_password;
                default:
                    return none;
            }
        }
    }

    @DatabaseField(columnName = "id" , generatedId = true)
    private int id;

    /**
     * The column is unique and defaults to 7 (face_finger_password), so a second row left at the
     * default fails on insert.
     */
    @DatabaseField(columnName = "verifyType" , unique = true)
    private int verifyType = VerifyType.face_finger_password.value();

    /**
     * Unique too, so rows that keep the default description conflict.
     */
    @DatabaseField(columnName = "str" , unique = true)
    private String str = "描述";

    public String getStr() {
        return str;
    }

    public void setStr(String str) {
        this.str = str;
    }

    /**
     * There is no setter. The value is 0 until ORMLite sets it on insert or on reading a row.
     */
    public int getId() {
        return id;
    }

    public int getVerifyType() {
        return verifyType;
    }

    public void setVerifyType(int verifyType) {
        this.verifyType = verifyType;
    }

    @Override
    public String toString() {
        return "UserVerifyType{" +
                "id=" + id +
                ", verifyType=" + verifyType +
                ", str='" + str + '\'' +
                '}';
    }
}
