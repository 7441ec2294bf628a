/*
 * Holds the outcome of a call request: an int result code and a message text, filled through
 * setters and read through getters.
 */
package com.draratra.aland_public_module.web_entity;

/**
 * 通话请求返回
 */
public class ResultCallEntity
{
    /**
     * 1：请求成功 0：失败
     */
    int result;

    /**
     * Defaults to an empty string, so an unset message reads as "" rather than null.
     */
    String msg = "";

    public int getResult()
    {
        return result;
    }

    public void setResult(int result)
    {
        this.result = result;
    }

    public String getMsg()
    {
        return msg;
    }

    public void setMsg(String msg)
    {
        this.msg = msg;
    }
}
