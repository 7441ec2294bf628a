/*
 * Two click callbacks for a user row, each given the row's UserInfo and an int type.
 */
package com.torrozo.tailbox.ui.adapter;

import com.pririrex.tailbox.db.bean.UserInfo;

public interface UserInfoItemClickListener {

    void onInfoInputClick(UserInfo userInfo, int type);

    void onChangClick(UserInfo userInfo, int type);

}
