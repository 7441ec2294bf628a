package com.torrozo.tailbox.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.draratra.logger.log.Logger;
import com.draratra.mvpbaselibrary.basic.manager.AppManager;
import com.pririrex.tailbox.ui.MainActivity;

public class InstallRestart extends BroadcastReceiver {


    /**
     * Any failure, such as an intent with no data, is caught so that the receiver never throws.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Logger.e("onReceive ： " + intent.getAction());
            launcher(context, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void launcher(Context context, Intent intent) throws Exception {
        // getData() may be null, which throws here and is caught in onReceive.
        Logger.e("应用程序安装 ： " + intent.getData().getSchemeSpecificPart());
        // After the app's own update the process starts afresh with no screen: bring the main screen
        // back, as BootReceiver does at boot.
        if (AppManager.getAppManager().currentActivity() == null) {
            context.startActivity(new Intent(context, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
