/*
 * Integer codes 1 to 7 for which authentication factors are needed, alone, either-or or combined.
 */
package com.torrozo.tailbox.auth;

public class AuthMode {
    public static final int face_or_finger = 1;
    public static final int onlyFace = 2;
    public static final int face_finger = 3;
    public static final int face_password = 4;
    public static final int onlyFinger = 5;
    public static final int finger_password = 6;
    public static final int face_finger_password = 7;
}
