/*
 * Event wrapping one UserInfo given at construction; it has no setter, so the reference stays
 * fixed.
 */
package com.torrozo.tailbox.bean.eventbean;

import com.pririrex.tailbox.db.bean.UserInfo;

public class EventAuthStress {

    UserInfo userInfo;

    public EventAuthStress(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }
}
