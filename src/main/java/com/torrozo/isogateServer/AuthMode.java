/*
 * Integer codes for the verification modes, numbered 1 to 7, one per combination of face,
 * fingerprint and password checks, with no code for password alone.
 */
package com.torrozo.isogateServer;

public class AuthMode {
    /**
     * 几种验证方式
     */

//    人脸或指纹验证
    public static final int face_or_finger = 1  ;
//    仅人脸验证
    public static final int onlyFace = 2  ;
//    人脸+指纹验证
    public static final int face_finger = 3  ;
//    人脸+密码验证
    public static final int face_password = 4  ;
//    仅指纹验证
    public static final int    onlyFinger = 5  ;
//    指纹+密码验证
    public static final int finger_password = 6  ;
//    人脸+指纹+密码验证
    public static final int face_finger_password = 7  ;
}
