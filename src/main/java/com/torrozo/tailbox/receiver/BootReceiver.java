/*
 * Starts the main screen when a broadcast arrives and no activity is current, and marks that
 * launch as boot-started through an intent extra.
 */
package com.torrozo.tailbox.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pririrex.tailbox.ui.MainActivity;
import com.torrozo.tailbox.common.IntentKey;
import com.draratra.logger.log.Logger;
import com.draratra.mvpbaselibrary.basic.manager.AppManager;

public class BootReceiver extends BroadcastReceiver {

    public BootReceiver() {
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.e("boot_completed_");
        Activity act = AppManager.getAppManager().currentActivity();
        if (act == null) launcherApp(context, MainActivity.class);
    }

    private <T extends Activity> void launcherApp(Context context, Class<T> act) {
        Intent intent = new Intent(context, act);
        // NEW_TASK is needed because a receiver's Context is not an activity, and starting an
        // activity from such a Context requires a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(IntentKey.launcher_type, IntentKey.launcher_boot);
        context.startActivity(intent);
    }

}
