/*
 * Static wrappers around the face engine's licensing calls: one checks for an existing activation,
 * two activate online or offline, and one writes this device's binding information to a file. Each
 * returns the engine's result code unchanged, except createDeviceFinger, which maps failures to
 * its own codes.
 */
package com.pririrex.hrfacelibrary.helper;

import android.content.Context;

import com.arcsoft.face.ActiveFileInfo;
import com.arcsoft.face.FaceEngine;
import com.arcsoft.face.model.ActiveDeviceInfo;

import java.io.File;
import java.io.FileOutputStream;

public class FaceEngineHelper {

    // 检测是否通过了人脸激活
    public static boolean isActivated(Context context) {
        ActiveFileInfo activeFileInfo = new ActiveFileInfo();
        int res = FaceEngine.getActiveFileInfo(context, activeFileInfo);
        if (res == 0) {
            return true;
        } else {
            return false;
        }
    }

    // 在线人脸激活
    public static int activeOnline(Context context, String appId, String sdkKey, String activeKey) {
        // The engine takes activeKey first, then appId and sdkKey, which differs from this
        // helper's parameter order.
        int activeCode = FaceEngine.activeOnline(context, activeKey, appId, sdkKey);
        return activeCode;
    }

    // 离线人脸激活
    public static int activeOffline(Context context, String licenseFilePath) {
        return FaceEngine.activeOffline(context, licenseFilePath);
    }

    /**
     * Returns 0 on success, -1 when the engine cannot produce device info, and -2 when writing the
     * file fails.
     */
    public static int createDeviceFinger(Context context, String path) {// 生成人脸机绑定信息
        ActiveDeviceInfo deviceInfo = new ActiveDeviceInfo();
        int deviceCode = FaceEngine.getActiveDeviceInfo(context, deviceInfo);
        if(deviceCode!= 0){
            return -1;
        }
        if(!saveStr2File(deviceInfo.getDeviceInfo(), path)){
            return -2;
        }
        return 0;
    }

    /**
     * Creates the parent directories only when the target does not exist yet, then overwrites it
     * with the content bytes in the platform default charset. A write exception returns false, but
     * a close exception is only printed and still returns true.
     */
    private static boolean saveStr2File(String content, String path){
        File file = new File(path);
        if(!file.exists()){
            file.getParentFile().mkdirs();
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            fos.write(content.getBytes());
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if(fos!=null){
                try {
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }
}
