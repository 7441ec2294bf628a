/*
 * Door authentication codes 0, 2 and 100, the same values EnableOpenType uses.
 */
package com.torrozo.tailbox.auth;

public class DoorAuthMode {
    public static final int LocalAuth = 0;//本地
    public static final int CenterAuth = 2;//中心
    public static final int unUse = 100;//不启用
}
