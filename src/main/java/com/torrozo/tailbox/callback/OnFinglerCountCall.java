package com.torrozo.tailbox.callback;

/**
 * 密码锁密码、指纹、管理 输错次数回调。
 *  */
public interface OnFinglerCountCall {
    /**
     * 输入错误，系统锁定
     */
    void onAstrict(long countOrId);

    /**
     * 输入错误，禁用
     */
    void onforbid(long countOrId);
}
