/*
 * Root helpers. One checks for an su binary by probing a fixed list of paths. The others run a
 * single command through ShellUtils.execWithRoot, ignore all output and judge the outcome by the
 * exit code alone.
 */
package com.draratra.mvpbaselibrary.basic.utils;

import android.content.Context;

import java.io.File;

/**
 * @describe root 相关工具
 */
public class RootUtils {

    private static final String[] SU_PATHS = {
            "/system/bin/su", "/system/xbin/su", "/system/sbin/su", "/sbin/su", "/vendor/bin/su", "/su/bin/su"
    };

    /**
     * 系统是否有 su
     */
    public static boolean isRootSystem() {
        // Returns at the first path that exists. Only existence is checked, so an su file that
        // cannot be executed still counts.
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 申请 root 权限（修改本应用安装包权限），成功返回 true
     */
    public static boolean grantRoot(Context context) {
        // Gives true only when the su shell runs chmod on this app's package code path and exits
        // with 0. If su cannot start, the code is -1 and the result is false.
        return exec("chmod 777 " + context.getPackageCodePath()) == 0;
    }

    /**
     * 重启设备
     *
     * @return 0 成功
     */
    public static int reboot() {
        return exec("reboot");
    }

    /**
     * The callbacks are empty because callers here need only the exit code, which is -1 when su
     * cannot be started.
     */
    private static int exec(String cmd) {
        return ShellUtils.execWithRoot(cmd, new ShellUtils.Result() {
            @Override
            public void onStdout(String line) {
            }

            @Override
            public void onStderr(String line) {
            }

            @Override
            public void onFinish(int code) {
            }

            @Override
            public void onCommand(String command) {
            }
        });
    }
}
