/*
 * Carries the result of an authStr check: a status code, the replacement authStr on success, and a
 * message, all plain fields with getters and setters.
 */
package com.draratra.aland_public_module.web_entity;

/**
 * authStr 验证返回
 */
public class ResultCheckAuthEntity
{
    /**
     * 1：验证成功 0：失败
     */
    int status;

    /**
     * 验证成功时为新的 authStr
     */
    String statusStr = "";

    /**
     * Empty by default, like statusStr, so the getter returns "" until a value is set.
     */
    String statusMsg = "";

    public int getStatus()
    {
        return status;
    }

    public void setStatus(int status)
    {
        this.status = status;
    }

    public String getStatusStr()
    {
        return statusStr;
    }

    public void setStatusStr(String statusStr)
    {
        this.statusStr = statusStr;
    }

    public String getStatusMsg()
    {
        return statusMsg;
    }

    public void setStatusMsg(String statusMsg)
    {
        this.statusMsg = statusMsg;
    }
}
