/*
 * Pairs an auth string with a list of UserAuthPassBean entries for an auth check request. The
 * string starts empty, but the list starts null until setPassBeanList is called.
 */
package com.draratra.aland_public_module.web_entity;

import com.draratra.aland_public_module.iso.bean.UserAuthPassBean;

import java.util.List;

public class RequestCheckAuthEntity
{

    String authStr="";

    public String getAuthStr()
    {
        return authStr;
    }

    public void setAuthStr(String authStr)
    {
        this.authStr = authStr;
    }

    /**
     * Returns the stored list itself, so a caller's edits show through here.
     */
    public List<UserAuthPassBean> getPassBeanList()
    {
        return passBeanList;
    }

    public void setPassBeanList(List<UserAuthPassBean> passBeanList)
    {
        this.passBeanList = passBeanList;
    }

    /**
     * 用户密码列表，用于，验证中
     */
     List<UserAuthPassBean> passBeanList;
}
