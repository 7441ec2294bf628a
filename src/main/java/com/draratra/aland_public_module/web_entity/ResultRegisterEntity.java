/*
 * Holds a registration reply: an int registerStatus, a statusMsg that starts empty and a tag that
 * starts at 0. All three are private and reached only through the accessors.
 */
package com.draratra.aland_public_module.web_entity;

/**
 * 注册设备信息返回数据结构
 */
public class ResultRegisterEntity
{
    public int getRegisterStatus()
    {
        return registerStatus;
    }

    public void setRegisterStatus(int registerStatus)
    {
        this.registerStatus = registerStatus;
    }

    public String getStatusMsg()
    {
        return statusMsg;
    }

    public void setStatusMsg(String statusMsg)
    {
        this.statusMsg = statusMsg;
    }

    @Override
    public String toString()
    {
        // Includes all three fields; for example, status 1, message ok and tag 0 print
        // ResultRegisterEntity{registerStatus=1, statusMsg='ok', tag=0}.
        return "ResultRegisterEntity{" +
                "registerStatus=" + registerStatus +
                ", statusMsg='" + statusMsg + '\'' +
                ", tag=" + tag +
                '}';
    }

    private int registerStatus;

    private String statusMsg = "";

    public int getTag()
    {
        return tag;
    }

    public void setTag(int tag)
    {
        this.tag = tag;
    }

    private int tag = 0;
}
