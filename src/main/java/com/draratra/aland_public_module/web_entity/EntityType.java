/*
 * Gives each kind of message an int type code, from registration and heartbeat through
 * authorization, door control, fingerprint, reboot, update and deployment requests. The codes 0x1
 * to 0x1b run without gaps, one per kind, and a separate iso event sync code of 10001 sits far
 * outside that range. Being public static final ints, they are compile-time constants, so code
 * that uses them keeps its own copy of each value and must be recompiled when a value here
 * changes.
 */
package com.draratra.aland_public_module.web_entity;

/**
 * Only static constants are declared, so the class is used by name and never needs an instance.
 * Nothing checks for duplicates, so a new code must pick a value not already taken.
 */
public class EntityType {

    /**
     * 注册设备
     */
    public final static int registerDevice=0x1;

    /**
     * ui 同步数据
     */
    public final static int uiData=0x2;

    /**
     * 心跳
     */
    public final static int heartBeat=0x3;

    /**
     * 呼叫
     */
    public final static int audioVideoCall=0x4;


    /**
     * 人脸授权
     */
    public final static int faceAuth=0x5;

    /**
     * 指纹授权
     */
    public final static int fingleAuth=0x6;


    /**
     * 直接打开单元门
     */
    public final static int opeTheDoor=0x7;

    /**
     * 取消授权
     */
    public final static int cancelAuth=0x8;

    /**
     * 查询当前门状态
     */
    public final static int checkDoorStatus=0x9;

    /**
     * 门开启规则
     */
    public final static int doorOpenRule=0x0a;


    /**
     * 密码授权
     */
    public final static int passwordAuth=0x0b;

    /**
     * 检查授权
     */
    public final static int checkAuth=0x0c;

    /**
     * 号码开门
     */
    public final static int numorOpen=0x0d;


    /**
     * 请求授权stree
     */
    public final static int authStreePassword=0x0e;


    /**
     * 同步设备配置
     */
    public final static int syncSetting=0x0f;



    /**
     * 事件推送
     */
    public final static int eventPush=0x10;

    /**
     * 推送iso事件同步请求
     */
    public final static int eventIsoSend=0x11;

    /**
     * 推送用户授权通过信息
     */
    public final static int userPass=0x12;

    /**
     * 同步服务器时间
     */
    public final static int syncTime=0x13;


    /**
     * 设备指纹ID获取
     */
    public final static int finglerId=0x14;

    /**
     * 获取指纹索引列表
     */
    public final static int rbfinglers=0x15;

    /**
     * 通知服务器指纹失败
     */
    public final static int rbfinglerFiled=0x16;


    /**
     * isoPerpareReboot 请求重启
     */
    public final static int isoPerpareReboot=0x17;


    /**
     * 检查更新
     */
    public final static int updata=0x18;

    /**
     * 布防请求
     * 设置
     */
    public final static int setDeployment=0x19;

    /**
     * 重置布防模式
     */
    public final static int resetDeployment=0x1a;

    /**
     * 是否已开启布防模式
     */
    public final static int deploymentStatus=0x1b;


    /**
     * iso事件同步
     */
    public static final int iso_event_sync_=10001;



}
