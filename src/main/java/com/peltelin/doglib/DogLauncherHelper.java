/*
 * Singleton that switches guarding on or off through the bound ClientServer. startCheck and
 * removeCheck call ClientServer at once if it is connected. Otherwise they store the latest
 * request and start a bind. The connection callback then registers this object for wake-ups and
 * sends the stored request. All three fields are read and written under the instance lock.
 */
package com.peltelin.doglib;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.peltelin.doglib.app.App;
import com.peltelin.doglib.app.service.ClientServer;
import com.draratra.logger.log.Logger;
import com.draratra.utilslib.data.Obj;

/**
 * @describe 守护（看门狗应用）检测的开关：绑定本应用的 ClientServer，由它向守护应用登记（startCheck）
 * 或取消检测（removeCheck）；守护应用发来唤醒信号时把本应用的启动界面拉到前台
 */
public class DogLauncherHelper implements OnLauncherCallback {

    private static final DogLauncherHelper instance = new DogLauncherHelper();

    private ClientServer clientServer;
    /** 未连上 ClientServer 时待发的开关，null 表示无 */
    private Boolean pendingCheck;
    /**
     * True from a successful bindService call until onServiceConnected, so repeated requests do
     * not bind twice.
     */
    private boolean binding;

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            synchronized (DogLauncherHelper.this) {
                binding = false;
                // The binder must be the ClientServer.MyBindler of an in-process service; any
                // other binder fails this cast.
                clientServer = ((ClientServer.MyBindler) service).getClientServer();
                clientServer.setOnLauncherCallback(DogLauncherHelper.this);
                if (Obj.notNULL(pendingCheck)) {
                    send(pendingCheck);
                    // Only the last request made before connection is sent: startCheck followed by
                    // removeCheck sends just the uncheck.
                    pendingCheck = null;
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            synchronized (DogLauncherHelper.this) {
                // After this, the next request goes down the bind path in check again.
                clientServer = null;
            }
        }
    };

    private DogLauncherHelper() {
    }

    public static DogLauncherHelper getInstance() {
        return instance;
    }

    /**
     * 开始守护检测
     */
    public synchronized void startCheck() {
        check(true);
    }

    /**
     * 取消守护检测
     */
    public synchronized void removeCheck() {
        check(false);
    }

    private void check(boolean useCheck) {
        if (Obj.notNULL(clientServer)) {
            send(useCheck);
            return;
        }
        Context context = App.context;
        if (Obj.isNULL(context)) {
            Logger.e("DogLauncherHelper: no context");
            return;
        }
        // Overwrites any earlier pending value.
        pendingCheck = useCheck;
        if (!binding) {
            // If bindService returns false, binding stays false and the next request retries the
            // bind.
            binding = context.bindService(new Intent(context, ClientServer.class), connection, Context.BIND_AUTO_CREATE);
        }
    }

    private void send(boolean useCheck) {
        if (useCheck) {
            clientServer.launcherService(clientServer.createInfoBean());
        } else {
            clientServer.setUnCheck();
        }
    }

    @Override
    public void onLauncher() {
        Context context = App.context;
        if (Obj.isNULL(context)) return;
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (Obj.isNULL(intent)) return;
        // Starting an activity from a non-Activity context requires NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
