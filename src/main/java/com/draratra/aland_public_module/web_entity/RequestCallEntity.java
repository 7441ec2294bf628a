/*
 * Call request that adds a call type, a media port and an authStr to the inherited ip and mac.
 */
package com.draratra.aland_public_module.web_entity;

/**
 * 隔离门发起通话请求，flag 对应 CallCenterType
 */
public class RequestCallEntity extends BaseRequestEntity
{
    /**
     * 通话类型，见 CallCenterType.getType()
     */
    public int flag;

    /**
     * 隔离门音视频端口
     */
    int port;

    /**
     * 已通过验证的 authStr，中心同意后用于放行
     */
    String authStr = "";

    /**
     * 0 until set.
     */
    public int getPort()
    {
        return port;
    }

    public void setPort(int port)
    {
        this.port = port;
    }

    public String getAuthStr()
    {
        return authStr;
    }

    /**
     * Passing null replaces the empty-string default with null.
     */
    public void setAuthStr(String authStr)
    {
        this.authStr = authStr;
    }
}
