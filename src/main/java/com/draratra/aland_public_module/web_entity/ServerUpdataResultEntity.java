/*
 * Carries the upgrade details of a cloud reply on top of the fields inherited from
 * BaseServerResultEntity; every field is a plain value set and read through accessors.
 */
package com.draratra.aland_public_module.web_entity;

/**
 * 云平台返回的升级信息 {sucess, softType, verCode, path}
 */
public class ServerUpdataResultEntity extends BaseServerResultEntity
{
    /**
     * 是否有可用升级
     */
    boolean sucess;

    /**
     * 软件类型 0：本机应用 1：隔离门
     */
    int softType;

    /**
     * 版本号
     */
    int verCode;

    /**
     * 安装包下载地址
     */
    String path;

    /**
     * Left unset, sucess is false, softType and verCode are 0 and path is null.
     */
    public boolean isSucess()
    {
        return sucess;
    }

    public void setSucess(boolean sucess)
    {
        this.sucess = sucess;
    }

    public int getSoftType()
    {
        return softType;
    }

    public void setSoftType(int softType)
    {
        this.softType = softType;
    }

    public int getVerCode()
    {
        return verCode;
    }

    public void setVerCode(int verCode)
    {
        this.verCode = verCode;
    }

    public String getPath()
    {
        return path;
    }

    public void setPath(String path)
    {
        this.path = path;
    }
}
