package com.draratra.mvpbaselibrary.basic.permissions.interfaces;

/**
 * Callback reporting the user's permission decision; status is true when the permission is
 * granted.
 */
public interface PerMissionCall {
    /**
     * 当前用户 授权状态回调
     * @param status
     */
    void userPerMissionStatus(boolean status);
}
