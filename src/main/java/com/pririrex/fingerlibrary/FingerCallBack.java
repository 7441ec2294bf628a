package com.pririrex.fingerlibrary;

import android.graphics.Bitmap;

import com.quanetia.android.biometric.module.fingerprint.exception.FingerprintSensorException;

/**
 * 指纹的回调接口
 */
public interface FingerCallBack {
    /**
     * @param id         用户id
     * @param enroll     注册操作结果 FingerErrorCode
     * @param actionResult 步骤
     * @param inuser     当前存在的用户id
     * @param finger     当前要注册的指纹
     */
    void onEnroll(String id, int enroll, int actionResult, String inuser, String finger);

    /**
     * 指纹识别结果
     *
     * @param prem 人的对应权限
     * @param id   对应的用户id
     */
    void onIdentifyState(boolean state, byte[] temp, String id, int prem, int value);

    /**
     * @param b 捕获到的人的指纹图片
     */
    void onCaptureImage(Bitmap b);

    /**
     * @param id 获取的 存在指纹的但不在现在用户
     */
    void onRegisterExists(String id);


    /**
     * Left to subclasses, like the identify, image, exists, init failure and storage permission
     * callbacks.
     */
    void onUsbPermissionFailed();

    /**
     * 捕获到的 指纹硬件上的错误
     *
     * @param e 错误内容
     */
    void onCaptureError(FingerprintSensorException e);

    /**
     * 发现指纹设备
     */
    void onFingerStart();

    /**
     * @param b 是否清除完成
     */
    void onUserClear(boolean b);

    /**
     * @param type 初始化失败的错误码 FingerErrorCode
     */
    void onFingerInitFailed(int type);

    /**
     * 指纹设备连接失败
     */
    void onFingerConnectFailed();

    /**
     * Reported by BaseFingerCall as init failure with fingerDevicesNotFound.
     */
    void onDeviceNotFund();

    /**
     * 请求存储权限
     */
    void requestStoragePermission(String[] permissions);
}
