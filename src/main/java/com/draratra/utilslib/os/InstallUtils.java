/*
 * Starts the system package installer for an apk path and reports only whether the install screen
 * was opened. The path must name an existing file. From Android 7.0 the file is passed as a
 * content uri with a one-off read grant; on older versions it is passed as a plain file uri.
 */
package com.draratra.utilslib.os;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * @describe 调起系统安装器安装 apk
 */
public class InstallUtils {

    /**
     * Android 7.0 起经 FileProvider（authority 为 包名 + ".fileprovider"）授权 apk 的 content 地址。
     *
     * @return 安装界面是否已调起（不代表安装完成）；文件不存在或调起失败返回 false
     */
    public static boolean installApk(Context context, String apkPath) {
        if (context == null || apkPath == null) return false;
        File file = new File(apkPath);
        if (!file.isFile()) return false;
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Required because the context may be an application context and not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The authority must match a FileProvider declared by the app; if it doesn't,
                // getUriForFile throws and the method returns false.
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(file);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
