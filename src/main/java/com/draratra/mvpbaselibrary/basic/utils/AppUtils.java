/*
 * Finds the running Application by reflectively calling the static
 * ActivityThread.currentApplication(); any reflection failure is printed and the method returns
 * null instead.
 */
package com.draratra.mvpbaselibrary.basic.utils;

import android.app.Application;

/**
 * @describe 应用工具
 */
public class AppUtils {

    /**
     * 获取当前 Application，取不到时返回 null
     */
    public static Application getCurApplication() {
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            return (Application) activityThread.getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
