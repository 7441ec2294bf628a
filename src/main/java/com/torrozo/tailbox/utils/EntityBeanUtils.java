/*
 * Copies the fields of a stored UserInfo record into the request entities used to update or add a
 * user.
 */
package com.torrozo.tailbox.utils;

import com.pririrex.tailbox.app.App;
import com.pririrex.tailbox.db.bean.UserInfo;
import com.torrozo.tailbox.http.entity.AddUserInfoRequestEntity;
import com.torrozo.tailbox.http.entity.UpUserInfoRequestEntity;
import com.draratra.logger.log.Logger;
import com.draratra.utilslib.data.Obj;

public class EntityBeanUtils {

    public static UpUserInfoRequestEntity userInfo2UpUserRequest(UserInfo userInfo) {
        UpUserInfoRequestEntity requestEntity = new UpUserInfoRequestEntity();
        // empId is preset to the device id, and that value survives only when userInfo is null. A
        // non-null userInfo overwrites it in the next branch, even when its own empId is null.
        requestEntity.setEmpId(App.getDeviceId_2());
        if (Obj.notNULL(userInfo)) {
            requestEntity.setEmpId(userInfo.getEmpId());
            requestEntity.setPassword(userInfo.getPassword());
            requestEntity.setPhoneNum(userInfo.getPhoneNum());
            requestEntity.setRealname(userInfo.getRealname());
            requestEntity.setUsername(userInfo.getUsername());
            requestEntity.setRoleType(userInfo.getRoleType());
            requestEntity.setVerifyType(userInfo.getVerifyType());
        }
        return requestEntity;
    }

    /**
     * Unlike the update mapping, this one reads userInfo at once, so callers must pass a non-null
     * record. It also copies devId and logs the built entity at error level.
     */
    public static AddUserInfoRequestEntity userInfo2AddUserRequest(UserInfo userInfo) {
        AddUserInfoRequestEntity requestEntity = new AddUserInfoRequestEntity();
        requestEntity.setDevId(userInfo.getDevId());
        requestEntity.setEmpId(userInfo.getEmpId());
        requestEntity.setPassword(userInfo.getPassword());
        requestEntity.setPhoneNum(userInfo.getPhoneNum());
        requestEntity.setUsername(userInfo.getUsername());
        requestEntity.setRealname(userInfo.getRealname());
        requestEntity.setRoleType(userInfo.getRoleType());
        requestEntity.setVerifyType(userInfo.getVerifyType());
        Logger.e(requestEntity.toString());
        return requestEntity;
    }

}
