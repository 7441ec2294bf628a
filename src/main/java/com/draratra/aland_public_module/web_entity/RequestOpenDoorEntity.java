/*
 * Holds an auth string and a UserAuthPassBean list, with the same fields and accessors as
 * RequestCheckAuthEntity. The string starts empty, and the list stays null until it is set.
 */
package com.draratra.aland_public_module.web_entity;

import com.draratra.aland_public_module.iso.bean.UserAuthPassBean;

import java.util.List;

public class RequestOpenDoorEntity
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
     * Returns the stored reference, not a copy, and it may be null.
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
