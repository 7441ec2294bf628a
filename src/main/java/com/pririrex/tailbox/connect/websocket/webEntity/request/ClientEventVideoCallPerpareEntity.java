/*
 * Plain data object for a call-preparation reply. Its fields are public and it has no logic, so
 * whatever the packer assigns is sent unchanged.
 */
package com.pririrex.tailbox.connect.websocket.webEntity.request;

/**
 * 事件通话准备结果（消息 102，设备 -> 云平台）：设备能否通话及通话地址。
 * 字段公开，WsCallDataPacker（Kotlin）直接赋值
 */
public class ClientEventVideoCallPerpareEntity {
    public boolean allowCall;
    public String msg;
    /**
     * yyyy-MM-dd HH:mm:ss
     */
    public String dateTime;
    public String ip;
    public int port;
    public String title;
    public String devId;
    public String mac;
    /**
     * 云平台通话请求的 unique，原样带回
     */
    public String unique;
    public String devName;
}
