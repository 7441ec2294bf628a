/*
 * Starts MainActivity when the service is created, unless AppManager reports it already exists.
 * The activity is launched with FLAG_ACTIVITY_NEW_TASK because a service has no activity task of
 * its own. Later start commands add nothing, and binding is not offered because onBind returns
 * null.
 */
package com.pririrex.tailbox.app.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.pririrex.tailbox.ui.MainActivity;
import com.draratra.logger.log.Logger;
import com.draratra.mvpbaselibrary.basic.manager.AppManager;

public class LauncherService extends Service {
  @Override
  public void onCreate() {
    super.onCreate();
    start();

  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    return super.onStartCommand(intent, flags, startId);
  }

  private void start() {
    if (!AppManager.getAppManager().isExist(MainActivity.class)) {
      goMain();
    }
  }

  private void goMain() {
    Logger.e("goMain");
    Intent intent = new Intent(this, MainActivity.class);
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    startActivity(intent);
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }
}
