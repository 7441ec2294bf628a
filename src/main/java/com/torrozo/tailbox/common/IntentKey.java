/*
 * Defines string keys, each equal to its own field name, whose trailing comments give the values
 * they carry: a boot flag, a launch type of 01 login or 02 settings, a staff id or user, and a
 * settings-type code.
 */
package com.torrozo.tailbox.common;

public class IntentKey {

    public static String launcher_boot = "launcher_boot";       //true PAD启动app
    public static String launcher_type = "launcher_type";       //01 登录   02 设置
    public static String launcher_user = "launcher_user";       //工号或用户，（启动设置时发送）

    public static String settingType = "settingType";       //0000000000001  系统设置
                                                            //0000000000002  白名单更新
                                                            //0000000000003  修改终端名称
                                                            //0000000000004  修改或者录入锁
                                                            //0000000000005  设置录入界面权限

}
