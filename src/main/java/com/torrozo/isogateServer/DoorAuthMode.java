package com.torrozo.isogateServer;

/**
 * 箱门验证模式
 */
public class DoorAuthMode {
//    不使用
    public static final int unUse = 100;
//    本地验证
    public static final int LocalAuth = 0 ;
//    中心验证
    public static final int CenterAuth = 2 ;
}
