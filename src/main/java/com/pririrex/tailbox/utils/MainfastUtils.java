/*
 * Reads typed values from the application's manifest meta-data Bundle. When an exception is
 * thrown, each getter prints it and returns a fixed default: -1.0f, false, -1 or an empty string.
 * A key absent from a non-null Bundle does not throw, so Bundle's own defaults apply then, such as
 * null for getString.
 */
package com.pririrex.tailbox.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class MainfastUtils {

    public static float getFloat(Context context, String key) {
        float value = -1.0f;
        try {
            value = getMetaData(context).getFloat(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public static boolean getBoolean(Context context, String key) {
        boolean value = false;
        try {
            value = getMetaData(context).getBoolean(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public static int getInt(Context context, String key) {
        int value = -1;
        try {
            value = getMetaData(context).getInt(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public static String getString(Context context, String key) {
        String value = "";
        try {
            value = getMetaData(context).getString(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * metaData is null when the manifest declares no meta-data; the getters' catch blocks absorb
     * the resulting exception.
     */
    public static Bundle getMetaData(Context context) throws PackageManager.NameNotFoundException {
        return getApplicationInfo(context).metaData;
    }

    //获得ApplicationInfo
    public static ApplicationInfo getApplicationInfo(Context context) throws PackageManager.NameNotFoundException {
        // GET_META_DATA is needed, otherwise metaData is not filled in.
        return context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
    }
}
