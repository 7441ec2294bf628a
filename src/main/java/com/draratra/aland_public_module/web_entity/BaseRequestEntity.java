/*
 * Carries the requesting device's ip and mac. The fields are package-private, so subclasses in
 * this package, such as RequestCallEntity, reach them directly.
 */
package com.draratra.aland_public_module.web_entity;

/**
 * 隔离门请求体的公共部分：请求设备的 ip 与 mac
 */
public class BaseRequestEntity
{
    String ip;

    String mac;

    public String getIp()
    {
        return ip;
    }

    public void setIp(String ip)
    {
        this.ip = ip;
    }

    public String getMac()
    {
        return mac;
    }

    public void setMac(String mac)
    {
        this.mac = mac;
    }
}
