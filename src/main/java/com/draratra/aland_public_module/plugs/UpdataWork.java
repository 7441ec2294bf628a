/*
 * Downloads and installs a newer build of the running app from a server update result. start
 * checks that the result succeeded and that its version code is above the installed one, then
 * queues a download with this object as the callback. When the download completes, checkInstallAPk
 * installs only if AppUseingRecode reports the app idle, the APK's own version code is still
 * higher, and its signing certificates match the installed package. It posts EventPerInsttall just
 * before handing the file to the installer.
 */
package com.draratra.aland_public_module.plugs;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.draratra.aland_public_module.event.EventPerInsttall;
import com.draratra.aland_public_module.web_entity.ServerUpdataResultEntity;
import com.draratra.logger.log.Logger;
import com.draratra.mydownloadlibrary.callback.DownloadCall;
import com.draratra.mydownloadlibrary.helper.DownloadHelper;
import com.draratra.mydownloadlibrary.info.DownloadInfo;
import com.draratra.mydownloadlibrary.info.TaskInfo;
import com.draratra.utilslib.os.AppInfoUtil;
import com.draratra.utilslib.os.InstallUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.Arrays;
import java.util.HashSet;

public class UpdataWork implements DownloadCall {
    ServerUpdataResultEntity body;
    Context context;

    public UpdataWork(ServerUpdataResultEntity body, Context context) {
        this.body = body;
        this.context = context;
    }

    public void start() {


        try {
            // Each early return leaves nothing downloaded; exceptions in this method are caught
            // and only logged.
            if (body == null) {
                return;
            }
            if (!body.isSucess()) {
                return;
            }
            if (!isCheckUpdata())
                return;
            Logger.e("准备下载安装包");

            DownloadHelper.getInstance(context).addDownload(body.getPath(), false, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean isCheckUpdata() {

        int verCode = body.getVerCode();
        PackageInfo appointPackageInfo = AppInfoUtil.getAppointPackageInfo(context, context.getPackageName());
        // The check is strictly greater: a server code of 12 over an installed 11 downloads, while
        // 11 over 11 does nothing.
        return verCode > appointPackageInfo.versionCode;
    }


    @Override
    public void onStart(DownloadInfo downloadInfo) {


    }

    @Override
    public void onPrepare(DownloadInfo downloadInfo) {

    }

    @Override
    public void onProgress(DownloadInfo downloadInfo) {
    }

    @Override
    public void onProgress(DownloadInfo downloadInfo, TaskInfo taskInfo) {
        Logger.e(downloadInfo.getProgressPersent() + "%");
    }

    @Override
    public void onCompleted(DownloadInfo downloadInfo) {
        Logger.e("onCompleted");
        try {
            // The file path is the download folder and the file name joined with a slash; any
            // failure in the checks or the install is only logged.
            checkInstallAPk(downloadInfo.getPath() + "/" + downloadInfo.getFileName());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void checkInstallAPk(String path) throws Exception {
        boolean appInUse = AppUseingRecode.isUseing();
        Logger.e("checkInstallAPk " + appInUse + " " + path);
        // If the app is in use when the download finishes, the file is left in place and nothing
        // in this class retries the install.
        if (!appInUse) {
            if (checkApkInfo(path)) {
                Logger.e("installApk ");
                EventBus.getDefault().post(new EventPerInsttall());
                InstallUtils.installApk(context, path);
            }
        }
    }

    private boolean checkApkInfo(String path) {
        PackageInfo apkInfo = AppInfoUtil.getApkInfo(path, context);
        PackageInfo appointPackageInfo = AppInfoUtil.getAppointPackageInfo(context, context.getPackageName());
        Logger.e(apkInfo.versionCode + "   " + appointPackageInfo.versionCode);
        // The version is checked again against the downloaded file itself rather than the server's
        // value, and the signer check runs only when that check passes.
        return apkInfo.versionCode > appointPackageInfo.versionCode && isSameSigner(path);
    }

    private boolean isSameSigner(String path) {
        PackageManager pm = context.getPackageManager();
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
        // Rejects an archive that cannot be parsed, belongs to another package, or has no
        // signatures.
        if (archiveInfo == null || !context.getPackageName().equals(archiveInfo.packageName)
                || archiveInfo.signatures == null || archiveInfo.signatures.length == 0) {
            return false;
        }
        try {
            PackageInfo installedInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (installedInfo.signatures == null || installedInfo.signatures.length == 0) {
                return false;
            }
            // Comparing as sets ignores order and duplicates, so both packages must carry exactly
            // the same set of certificates.
            return new HashSet<Signature>(Arrays.asList(installedInfo.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(archiveInfo.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onError(DownloadInfo downloadInfo) {
        Logger.e("onError:");
    }

}
