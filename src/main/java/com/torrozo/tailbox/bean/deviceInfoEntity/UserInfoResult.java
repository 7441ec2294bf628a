/*
 * Carries one user from the device config sync: the inherited UserInfo fields plus that user's
 * face list, fingerprint list and a separate duress fingerprint.
 */
package com.torrozo.tailbox.bean.deviceInfoEntity;

import com.pririrex.tailbox.db.bean.FingerInfo;
import com.pririrex.tailbox.db.bean.UserInfo;
import com.torrozo.tailbox.db.bean.FaceInfo;

import java.util.List;

/**
 * 配置同步返回的使用者（GetDeviceConfigInfoResultEntity.userInfos）：用户本身按 UserInfo 入库，
 * 另带其人脸、指纹与胁迫指纹
 */
public class UserInfoResult extends UserInfo {
    /**
     * There are no setters, so these fields are filled from outside this class; any of them reads
     * as null when unset, so check before iterating.
     */
    private List<FaceInfo> faceInfoList;
    private List<FingerInfo> fingerInfoList;
    /**
     * 胁迫指纹
     */
    private FingerInfo streeFinger;

    public List<FaceInfo> getFaceInfoList() {
        return faceInfoList;
    }

    public List<FingerInfo> getFingerInfoList() {
        return fingerInfoList;
    }

    public FingerInfo getStreeFinger() {
        return streeFinger;
    }
}
