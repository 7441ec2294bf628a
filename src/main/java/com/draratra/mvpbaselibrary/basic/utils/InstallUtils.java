/*
 * Installs an APK silently by running pm install -r in a root shell. The install counts as
 * successful only when the shell exits with 0 and pm also prints a line containing Success.
 */
package com.draratra.mvpbaselibrary.basic.utils;

import android.content.Context;

/**
 * @describe 静默安装工具（需要 root）
 */
public class InstallUtils {

    /**
     * 以 root 执行 pm install -r 静默安装
     *
     * @return pm 报告 Success 时为 true
     */
    public static boolean installApk2(Context context, String apkPath) {
        // A one-element array lets the anonymous callback, which can only capture effectively
        // final locals, record a result that is read after execWithRoot has returned.
        final boolean[] success = {false};
        int code = ShellUtils.execWithRoot("pm install -r \"" + apkPath + "\"", new ShellUtils.Result() {
            @Override
            public void onStdout(String line) {
                if (line != null && line.contains("Success")) {
                    success[0] = true;
                }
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
        return code == 0 && success[0];
    }
}
