package com.draratra.utilslib.os;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * @describe 应用包信息，失败时返回 null
 */
public class AppInfoUtil {

    /**
     * 解析 apk 文件的包信息
     */
    public static PackageInfo getApkInfo(String apkPath, Context context) {
        if (apkPath == null || context == null) return null;
        try {
            return context.getPackageManager().getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 已安装应用的包信息，未安装返回 null
     */
    public static PackageInfo getAppointPackageInfo(Context context, String packageName) {
        if (packageName == null || context == null) return null;
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
