/*
 * Plain request body with four fields, each null or 0 until set.
 */
package com.draratra.aland_public_module.web_entity;

/**
 * 设备向云平台请求升级信息
 */
public class ClientPullUpdataInfoEntity
{
    String devId;

    /**
     * 软件类型 0：本机应用 1：隔离门
     */
    int softType;

    /**
     * 版本名
     */
    String version;

    /**
     * 版本号
     */
    int verCode;

    public String getDevId()
    {
        return devId;
    }

    public void setDevId(String devId)
    {
        this.devId = devId;
    }

    public int getSoftType()
    {
        return softType;
    }

    public void setSoftType(int softType)
    {
        this.softType = softType;
    }

    public String getVersion()
    {
        return version;
    }

    public void setVersion(String version)
    {
        this.version = version;
    }

    /**
     * Reads 0 if never set, which cannot be told apart from a real zero.
     */
    public int getVerCode()
    {
        return verCode;
    }

    public void setVerCode(int verCode)
    {
        this.verCode = verCode;
    }
}
