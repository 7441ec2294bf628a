/*
 * Partial FingerCallBack that logs events and turns the enroll result code into three abstract
 * outcomes: registration failed, registration succeeded, or press again. It also reports connect
 * and device-missing failures through onFingerInitFailed with a FingerErrorCode. When built with a
 * FingerHelper whose device is open, it restarts capture after a capture error. Subclasses supply
 * the remaining callbacks.
 */
package com.pririrex.fingerlibrary;

import android.util.Log;

import com.quanetia.android.biometric.module.fingerprint.exception.FingerprintSensorException;

public abstract class BaseFingerCall implements FingerCallBack {
    private String tag = "BaseFingerCall";
    /**
     * Null when the no-argument constructor is used, which turns off the restart in
     * onCaptureError.
     */
    FingerHelper helper;

    public BaseFingerCall() {
    }

    public BaseFingerCall(FingerHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onEnroll(String id, int enroll, int actionResult, String inuser, String finger) {
        Log.e(tag, "onEnroll user " + id + " enroll " + enroll + " count " + actionResult + " inuser " + inuser);
        // Codes not listed here, such as fingerDevicesNotFound, only produce the log line.
        // Example: enroll -3 with actionResult 2 calls onPressAgain(id, 2).
        switch (enroll) {
            case FingerErrorCode.fingermargFaild:
            case FingerErrorCode.fingerSaveTempFaild:
                onRegisterFailed(id, inuser, enroll);
                break;
            case FingerErrorCode.fingerBreak:
            case FingerErrorCode.fingerUserExits:
                onRegisterFailed(id, inuser, enroll);
                break;
            case FingerErrorCode.fingerOk:
                // The finger value is passed on only on success; failures get inuser and the code
                // instead.
                onRegisterSuccess(id, finger);
                break;
            case FingerErrorCode.fingerNeedAgain:
                onPressAgain(id, actionResult);
                break;
        }
    }

    @Override
    public void onCaptureError(FingerprintSensorException e) {
        Log.e(tag, "onCaptureError " + e.toString());
        // openDevice is checked on each error, so a device that has been closed is not restarted.
        if (helper != null && helper.openDevice) {
            helper.Start();
        }
    }

    @Override
    public void onFingerStart() {
        Log.e(tag, "onFingerStart ");
    }

    @Override
    public void onUserClear(boolean result) {
        Log.e(tag, "onUserClear " + result);
    }

    @Override
    public void onFingerConnectFailed() {
        Log.e(tag, "onFingerConnectFailed ");
        onFingerInitFailed(FingerErrorCode.fingerConnectFailed);
    }

    @Override
    public void onDeviceNotFund() {
        Log.e(tag, "onDeviceNotFund ");
        onFingerInitFailed(FingerErrorCode.fingerDevicesNotFound);
    }

    public abstract void onRegisterFailed(String id, String inuser, int state);

    /**
     * 某些步骤需要反复按压
     *
     * @param id  参与的用户id
     * @param pos 步骤
     */
    public abstract void onPressAgain(String id, int pos);

    public abstract void onRegisterSuccess(String id, String finger);

}
