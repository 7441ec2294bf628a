/*
 * Copies a bundled APK from the assets "apk" folder into the cache directory and hands it to the
 * installer, unless the same package is already installed at an equal or higher versionCode. It
 * then polls on the main thread until the package appears, the system installer is closed, or 60
 * seconds pass. installApk does the copy and install on a worker thread. Every
 * InstallApkCall.onInstall call is posted to or runs on one main-looper Handler, so it runs only
 * on the main thread. That Handler is created lazily by installApk, so waitInstall, cancelTimer
 * and notifyInstallFail depend on installApk having run first.
 */
package com.draratra.utilslib.os;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;

import com.draratra.utilslib.data.Obj;
import com.draratra.utilslib.file.AssetsUtils;
import com.draratra.utilslib.log.LogUtil;

import java.util.Timer;

/**
 *  安装App助手
 */
public class AppInstallerHelper {
    /**
     * Eagerly created sole instance; the members used by installApk are all static, so this
     * instance carries no state of its own.
     */
    static AppInstallerHelper helper = new AppInstallerHelper();

    public static AppInstallerHelper getInstance() {
        return helper;
    }

    private AppInstallerHelper() {
    }

    /**
     * Guards against overlapping installApk calls. It is set before the worker thread starts and
     * cleared in that thread's finally block, which runs once waitInstall has posted the polling
     * task, so a new call can start while an earlier one is still being polled.
     */
    static boolean installIng = false;

    /**
     * Main-looper handler shared by the polling task and the failure notifications; cancelTimer
     * clears everything queued on it.
     */
    private static Handler handler = null;
    static Timer timer = null;

    /**
     * 安装回调
     */
    public interface InstallApkCall {
        void onInstall(boolean isSuccess, String packageName);
    }

    /**
     * 从assets中安装守护apk，并等待安装完成
     *
     * @param packageName apk包名
     * @param apkCall     安装回调
     */
    public static void installApk(final Context context, final String packageName, final InstallApkCall apkCall) {
        // Created here rather than at class load, so the helpers that post to it only work after
        // the first installApk call.
        if (Obj.isNULL(handler)) {
            handler = new Handler(Looper.getMainLooper());
        }
        // A call made while an install is in progress returns silently, and its callback is never
        // invoked.
        if (installIng) return;
        installIng = true;
        LogUtil.e("installApk");

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String apkPath = getRemoteApkPath(context, "watchDog_release_1.0.apk"); // 获取apk
                    if (Obj.isNULL(apkPath)) return; // 检测是否存在守护App
                    // The asset entry name is reused as the file name in the cache directory, e.g.
                    // entry "x.apk" is copied from "apk/x.apk" to "<cacheDir>/x.apk".
                    String path = context.getCacheDir().getAbsolutePath() + "/" + apkPath;
                    // 将守护进程的apk copy到 对应目录
                    boolean isCopy = AssetsUtils.copyAssets2Path(context, "apk/" + apkPath, path);
                    if (!isCopy) {
                        LogUtil.e("文件复制失败");
                        notifyInstallFail(apkCall, packageName);
                        return;
                    }
                    // This is also true when nothing needed installing (the own package, or an
                    // up-to-date copy already installed); waitInstall then finds the package on
                    // its first poll and reports success.
                    boolean result = installDogApp(context, packageName, path);
                    LogUtil.e("安装App操作：", result);
                    if (result) {
                        waitInstall(context, packageName, apkCall); // 等待安装完成回调
                    } else {
                        notifyInstallFail(apkCall, packageName);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    notifyInstallFail(apkCall, packageName);
                } finally {
                    installIng = false;
                }
            }
        }).start();

    }


    private static void waitInstall(Context context, String packageName, InstallApkCall apkCall) {
        LogUtil.e("waitInstall");
        // Drops any earlier polling task or pending failure post before starting, so only one
        // MyCheckInstallTask is queued at a time.
        cancelTimer();
        handler.post(new MyCheckInstallTask(context, apkCall, packageName, 60000)); // 最大60s延时检测

    }

    private static void cancelTimer() {
        // Passing null removes every pending callback and message on the shared handler, not only
        // polling tasks.
        handler.removeCallbacksAndMessages(null);
    }

    private static void notifyInstallFail(final InstallApkCall apkCall, final String packageName) {
        // Without a callback there is nothing to report, so nothing is posted.
        if (Obj.isNULL(apkCall)) return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                apkCall.onInstall(false, packageName);
            }
        });
    }


    public static boolean installDogApp(Context context, String packageName, String apkPath) {
        // A request to install the calling app itself is skipped and treated as success.
        if (context.getPackageName().equals(packageName)) return true;
        if (apkExisMaxVersion(context, apkPath, packageName)) {
            System.err.println("版本已安装");
            return true;// 已安装版本不低于apk版本，跳过
        }
        return InstallUtils.installApk(context, apkPath);
    }

    /**
     * 获取提取的apk目录
     */
    private static String getRemoteApkPath(Context context, String fileName) {
        // Scans the entries of the assets "apk" folder and returns the first one ending with
        // fileName, or an empty string when none match.
        String[] listPath = AssetsUtils.listPath(context, "apk"); // 获取apk
        // 检测是否存在APP
        if (listPath.length != 0) {
            for (String item : listPath) {
                if (item.endsWith(fileName)) {
                    return item;
                }
            }
        }
        return "";
    }

    /**
     * 已安装App是否存在对应版本
     */
    private static boolean apkExisMaxVersion(Context context, String apkPath, String packageName) {
        PackageInfo apkInfo = AppInfoUtil.getApkInfo(apkPath, context);
        PackageInfo appointPackageInfo = AppInfoUtil.getAppointPackageInfo(context, packageName);
        // Returns true only when both the installed package and the archive can be read, the
        // archive declares the same package name, and the installed versionCode is not lower. For
        // example, installed 5 against archive 5 gives true and the install is skipped; installed
        // 3 against archive 5 gives false. Missing info or differing names also give false, which
        // leads to installing.
        if (Obj.notNULL(appointPackageInfo) && Obj.notNULL(apkInfo)) {
            if (packageName.equals(apkInfo.packageName)) {
                if (appointPackageInfo.versionCode < apkInfo.versionCode) {
                    return false;
                } else {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isInstall(Context context, String packageName) {
        PackageInfo appointPackageInfo = AppInfoUtil.getAppointPackageInfo(context, packageName);
        // A package counts as installed when the package info lookup returns a non-null result.
        if (Obj.notNULL(appointPackageInfo)) {
            return true;
        }
        return false;

    }

    /**
     * Polling task that re-posts itself every 50 ms on the shared handler. It ends by reporting
     * success, reporting failure or timing out, and each of these endings also clears the handler.
     */
    private static class MyCheckInstallTask implements Runnable {
        Context context;
        /**
         * Maximum wait in milliseconds, measured from startTime, which is taken when the task is
         * built.
         */
        private int time;
        private long startTime;
        String packageName;
        /**
         * 0 means the installer has not yet been seen on top, 1 means the installer is the top
         * process, and 2 means the installer has left the top once without the package appearing.
         */
        int installEr = 0;
        InstallApkCall apkCal;

        public MyCheckInstallTask(Context context, InstallApkCall apkCall, String packageName, int time) {
            this.context = context;
            this.packageName = packageName;
            this.time = time;
            this.apkCal = apkCall;
            startTime = System.currentTimeMillis();
        }

        @Override
        public void run() {
            String top = OsUtils.getTopProcessPackageName(context);// 当前栈顶APP
            // The installed check comes before the installer-state check, so a package that
            // appears just as the installer closes counts as success.
            PackageInfo appointPackageInfo = AppInfoUtil.getAppointPackageInfo(context, packageName);
            if (Obj.notNULL(appointPackageInfo)) {
                LogUtil.e("安装成功 " + appointPackageInfo.toString());
                if (Obj.notNULL(apkCal)) {
                    apkCal.onInstall(true, packageName);
                }
                cancelTimer();
                return;
            }
            if ("com.android.packageinstaller".equals(top)) {
                LogUtil.e("安装器正在运行"); // 可能存手机弹出框
                installEr = 1;
            } else {
                // Failure takes two polls after the installer leaves the top: the first moves the
                // state from 1 to 2, and the next one, about 50 ms later, still finds no package
                // and gives up. If the installer never shows on top, the state stays 0 and only
                // the timeout ends the wait.
                if (installEr == 1) {
                    LogUtil.e("安装器运行完毕");
                    installEr = 2;
                } else if (installEr == 2) {
                    // When the installer is dismissed without installing, the wait ends and
                    // callers get onInstall(false).
                    LogUtil.e("应用未安装 " + packageName);
                    cancelTimer();
                    if (Obj.notNULL(apkCal)) {
                        apkCal.onInstall(false, packageName);
                    }
                    return;
                }
            }

            long v = System.currentTimeMillis() - startTime;
            // The comparison is strictly greater, so with a time of 60000 polling continues until
            // just past 60 s, roughly 1200 polls at 50 ms.
            if (v > time) {
                cancelTimer();
                LogUtil.e("安装等待超时");
                if (Obj.notNULL(apkCal)) {
                    apkCal.onInstall(false, packageName);
                }
                return;
            }
            // Re-posts this same instance, so installEr and startTime carry over from poll to
            // poll.
            handler.postDelayed(this, 50);
        }

    }

}
