/*
 * Carries fingerprint feature data for an authorization request, along with an index, a device
 * type and a stree flag. devType starts as FinglerType.fingler's type, read each time an instance
 * is built, and fingerData starts empty rather than null.
 */
package com.draratra.aland_public_module.web_entity;

import com.draratra.aland_public_module.devices.finger.FinglerType;

/**
 * 请求指纹数据结构
 */
public class RequestFingerAuthEntity
{
    boolean stree=false;

    public boolean isStree()
    {
        return stree;
    }

    public void setStree(boolean stree)
    {
        this.stree = stree;
    }

    /**
     * 指纹设备类型
     */
    int devType= FinglerType.fingler.getType();

    public int getDevType()
    {
        return devType;
    }

    /**
     * Any int is accepted; nothing checks it against the FinglerType values.
     */
    public void setDevType(int devType)
    {
        this.devType = devType;
    }

    /**
     * 序号
     */
    int index;

    /**
     * 需要添的指纹特征码
     */
    String fingerData="";

    public int getIndex()
    {
        return index;
    }

    public void setIndex(int index)
    {
        this.index = index;
    }

    public String getFingerData()
    {
        return fingerData;
    }

    public void setFingerData(String fingerData)
    {
        this.fingerData = fingerData;
    }
}
