/*
 * Wraps one UserAuthPassBean on top of BaseRequestEntity. The only constructor requires it, and
 * the setter can replace it later with any value, null included.
 */
package com.draratra.aland_public_module.web_entity;

import com.draratra.aland_public_module.iso.bean.UserAuthPassBean;

public class RequestUserPassEntity  extends BaseRequestEntity{

    UserAuthPassBean authPassBean;

    public RequestUserPassEntity(UserAuthPassBean authPassBean){
        this.authPassBean=authPassBean;
    }

    public UserAuthPassBean getAuthPassBean()
    {
        return authPassBean;
    }

    public void setAuthPassBean(UserAuthPassBean authPassBean)
    {
        this.authPassBean = authPassBean;
    }
}
