package com.quanetia.android.biometric.module.fingerprint;

/**
 * 新一代模块事件回调
 */

public interface NIDFPModuleListener {

    /**
     * @param state 状态
     */
    public abstract void OnCapture(int state);
}
