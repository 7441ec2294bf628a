/*
 * Shuts the app down in a fixed order. It drops the watchdog check outside test mode, stops the
 * app and watchdog services, starts the launcher and restores the status bar. It then finishes
 * every activity and kills this process 100 ms later.
 */
package com.torrozo.tailbox.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.pririrex.tailbox.app.config.AppConfig;
import com.pririrex.tailbox.app.service.WarningEventServices;
import com.pririrex.tailbox.app.service.WebSocketService;
import com.pririrex.tailbox.app.service.WorkService;
import com.peltelin.doglib.DogLauncherHelper;
import com.peltelin.doglib.app.service.ClientServer;
import com.peltelin.doglib.app.service.DogService;
import com.draratra.aland_public_module.os.OsHelper;
import com.draratra.mvpbaselibrary.basic.manager.AppManager;
import com.draratra.mvplibrary.utils.RxUtils;
import com.draratra.utilslib.os.OsUtils;

public class ExitUtils {

    /**
     * 退出程序
     */
    public static void exitApp(Context context) {
        // In test mode the watchdog helper is left untouched; otherwise its check is removed
        // before DogService and ClientServer are stopped in stopServiceS.
        if (!AppConfig.test) {
            DogLauncherHelper.getInstance().removeCheck();
        }
        stopServiceS(context);
        gohome(context);
        OsHelper.INSTANCE.setStatusBar(true);
        AppManager.getAppManager().finishAllActivity();
        RxUtils.delyRun(new Runnable() {
            @Override
            public void run() {
                // Runs after the 100 ms delay, once finishAllActivity above has already been
                // called.
                Process.killProcess(Process.myPid());
            }
        }, 100L);
    }


    public static void gohome(Context context) {
        // Starts the launcher3 package by name through OsUtils.startAppSafe.
        String packName = "com.android.launcher3";
        OsUtils.startAppSafe(context, packName);
    }

    public static void stopServiceS(Context context) {
        context.stopService(new Intent(context, WorkService.class));
        context.stopService(new Intent(context, WarningEventServices.class));
        context.stopService(new Intent(context, WebSocketService.class));
        //watchdog
        context.stopService(new Intent(context, DogService.class));
        context.stopService(new Intent(context, ClientServer.class));
    }

}
