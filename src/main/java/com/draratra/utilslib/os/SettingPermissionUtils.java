/*
 * Checks whether the app holds the usage-stats app-op, which the user grants on a system settings
 * screen and not through a runtime prompt.
 */
package com.draratra.utilslib.os;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Process;

/**
 * @describe 需在系统设置中授予的权限检查
 */
public class SettingPermissionUtils {

    /**
     * 是否已授予“有权查看使用情况”（PACKAGE_USAGE_STATS）
     */
    public static boolean canUsageStats(Context context) {
        if (context == null) return false;
        try {
            AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName());
            // Only MODE_ALLOWED counts; MODE_DEFAULT, MODE_IGNORED and any other mode give false.
            return mode == AppOpsManager.MODE_ALLOWED;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
