/*
 * Holds the reply to a door-open request: a status code and a message text.
 */
package com.draratra.aland_public_module.web_entity;

/**
 * 开门请求返回
 */
public class ResultOpenDoorEntity
{
    /**
     * 1：成功 0：失败
     */
    int status;

    /**
     * Starts empty; an unset status of 0 reads as failure.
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

    public String getStatusMsg()
    {
        return statusMsg;
    }

    public void setStatusMsg(String statusMsg)
    {
        this.statusMsg = statusMsg;
    }
}
