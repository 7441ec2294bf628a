/*
 * Holds the result of a duress-password check: the password checked, whether it passed, and the
 * matched user number.
 */
package com.draratra.aland_public_module.web_entity;

/**
 * 胁迫密码验证返回
 */
public class ResultStreePasswordEntity
{
    /**
     * No default, so getPassword returns null until setPassword is called.
     */
    String password;

    /**
     * 是否验证通过
     */
    boolean auth;

    /**
     * 匹配到的用户编号，未匹配为空
     */
    String empid = "";

    public String getPassword()
    {
        return password;
    }

    public void setPassword(String password)
    {
        this.password = password;
    }

    public boolean isAuth()
    {
        return auth;
    }

    public void setAuth(boolean auth)
    {
        this.auth = auth;
    }

    public String getEmpid()
    {
        return empid;
    }

    public void setEmpid(String empid)
    {
        this.empid = empid;
    }
}
