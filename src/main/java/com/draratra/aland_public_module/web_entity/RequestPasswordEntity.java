/*
 * Password check request: number and password are public fields written directly, and stree
 * defaults to false for a normal check.
 */
package com.draratra.aland_public_module.web_entity;

/**
 * 密码验证请求
 */
public class RequestPasswordEntity
{
    /**
     * 用户编号
     */
    public String number;

    public String password;

    /**
     * 是否为胁迫验证
     */
    boolean stree = false;

    public boolean isStree()
    {
        return stree;
    }

    public void setStree(boolean stree)
    {
        this.stree = stree;
    }
}
