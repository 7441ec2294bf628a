/*
 * Single-field request holding the password, an empty string unless set.
 */
package com.draratra.aland_public_module.web_entity;

/**
 * 胁迫密码验证请求
 */
public class RequestStreePasswordEntity
{
    String password = "";

    public String getPassword()
    {
        return password;
    }

    public void setPassword(String password)
    {
        this.password = password;
    }
}
