package com.draratra.utilslib.log;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * @describe 异常信息整理：时间、应用版本、设备信息与完整堆栈（含 cause）
 */
public class CrashUtil {

    public static String getErrorMessages(Context context, Throwable throwable) {
        StringBuilder sb = new StringBuilder();
        sb.append("time: ").append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date())).append('\n');
        if (context != null) {
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                sb.append("app: ").append(info.packageName).append(' ').append(info.versionName)
                        .append('(').append(info.versionCode).append(")\n");
            } catch (Exception e) {
                sb.append("app: ").append(context.getPackageName()).append('\n');
            }
        }
        sb.append("device: ").append(Build.MANUFACTURER).append(' ').append(Build.MODEL)
                .append(" Android ").append(Build.VERSION.RELEASE).append(" (SDK ").append(Build.VERSION.SDK_INT).append(")\n");
        if (throwable != null) {
            StringWriter writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            throwable.printStackTrace(printWriter);
            printWriter.flush();
            sb.append(writer);
        }
        return sb.toString();
    }
}
