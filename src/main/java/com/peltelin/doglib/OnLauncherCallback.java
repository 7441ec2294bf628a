/*
 * Callback run when the guarding app sends a wake signal; DogLauncherHelper implements it.
 */
package com.peltelin.doglib;

/**
 * @describe 守护应用发来唤醒信号时回调
 */
public interface OnLauncherCallback {
    void onLauncher();
}
