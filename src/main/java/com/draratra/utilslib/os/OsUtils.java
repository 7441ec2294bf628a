/*
 * Finds the package now in the foreground and launches apps by package name. The foreground lookup
 * first replays the last minute of usage events and keeps the latest move-to-foreground. If that
 * finds nothing, it uses the first running process marked foreground, and it returns null when
 * both come up empty.
 */
package com.draratra.utilslib.os;

import android.app.ActivityManager;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;

import java.util.List;

/**
 * @describe 系统相关：栈顶应用、启动应用
 */
public class OsUtils {

    /**
     * 最近一分钟内最后切到前台的应用包名（需“有权查看使用情况”权限）；
     * 查不到时退回前台进程，仍没有返回 null
     */
    public static String getTopProcessPackageName(Context context) {
        if (context == null) return null;
        String top = null;
        try {
            UsageStatsManager manager = (UsageStatsManager) context.getSystemService("usagestats");
            if (manager != null) {
                long end = System.currentTimeMillis();
                // The window is one minute back from now, so an app that came forward earlier and
                // has stayed there is not seen by this query.
                UsageEvents events = manager.queryEvents(end - 60 * 1000, end);
                UsageEvents.Event event = new UsageEvents.Event();
                while (events != null && events.hasNextEvent()) {
                    events.getNextEvent(event);
                    // Each match overwrites top, so the last foreground event returned is the one
                    // kept.
                    if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                        top = event.getPackageName();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (top != null) return top;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                // Only the first package of the first foreground process is returned, even when
                // that process hosts several packages.
                if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && info.pkgList != null && info.pkgList.length > 0) {
                    return info.pkgList[0];
                }
            }
        }
        return null;
    }

    /**
     * 按包名启动应用的入口界面，异常不抛出
     *
     * @return 是否已调起
     */
    public static boolean startAppSafe(Context context, String packageName) {
        try {
            // A null context throws inside the try and yields false. A package with no launchable
            // entry gives a null intent and also yields false.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (intent == null) return false;
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
