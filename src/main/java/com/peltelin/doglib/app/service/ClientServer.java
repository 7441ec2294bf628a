/*
 * A client-side service that activities bind to in order to get the instance through MyBindler and
 * register an OnLauncherCallback. The launcherService overloads send a start command with a
 * serialized BaseInfoBean to DogService in another package. When this service is started with an
 * int "launcher" extra of 0 or more, it calls the registered callback. If the service was created
 * less than 100 ms earlier, the call is delayed by one second so that a binding client has time to
 * register. All triggers share one Handler, and each trigger clears any pending delayed call.
 */
package com.peltelin.doglib.app.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;

import com.peltelin.doglib.CommandTag;
import com.peltelin.doglib.OnLauncherCallback;
import com.peltelin.doglib.bean.BaseInfoBean;
import com.draratra.logger.log.Logger;
import com.draratra.utilslib.data.Obj;

public class ClientServer extends Service {

    String tag = getClass().getSimpleName();

    OnLauncherCallback onLauncherCallback;

    /**
     * Built on the thread that constructs the service, so delayed callbacks run on that thread's
     * looper.
     */
    private Handler handler = new Handler();

    @Override
    public IBinder onBind(Intent intent) {
        return new MyBindler();
    }

    public void setOnLauncherCallback(OnLauncherCallback onLauncherCallback) {
        Logger.e("setOnLauncherCallback");
        this.onLauncherCallback = onLauncherCallback;
    }

    public class MyBindler extends Binder {
        public ClientServer getClientServer() {
            return ClientServer.this;
        }
    }

    /**
     * Stays 0 until onCreate runs, and launcherSelfe measures its 100 ms window from this value.
     */
    long creatTime = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.e("onCreate");
        creatTime = System.currentTimeMillis();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            onStartIntent(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void onStartIntent(Intent intent) {
        if (Obj.isNULL(intent)) return;
        // The default of -1 means an intent without the extra is ignored, while any value from 0
        // upward triggers.
        if (intent.getIntExtra("launcher", -1) > -1) {
            launcherSelfe();
        }
    }

    private void launcherSelfe() {
        Logger.e("收到唤醒的信号了");
        // For example, a wake-up 40 ms after onCreate takes the delayed path, while one 500 ms
        // after onCreate calls the callback at once.
        if (System.currentTimeMillis() - creatTime < 100) {
            // 服务刚创建时，延迟触发回调
            waitConnectCall();
            return;
        }
        // Cancels a delayed call that is still pending, so the callback does not fire twice for
        // one wake-up.
        handler.removeCallbacksAndMessages(null);
        if (Obj.notNULL(onLauncherCallback)) {
            onLauncherCallback.onLauncher();
        }
    }

    private void waitConnectCall() {
        Logger.e("waitConnectCall");
        // Clearing first means repeated early wake-ups leave only the latest one-second call
        // queued.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Logger.e("onLauncherCallback  " + onLauncherCallback);
                if (Obj.notNULL(onLauncherCallback)) {
                    onLauncherCallback.onLauncher();
                }
            }
        }, 1000);
    }

    public void launcherService() {
        launcherService(getDefaultRemotePackageName());
    }

    public void launcherService(String remotePackageName) {
        launcherService(remotePackageName, "", "");
    }

    public void launcherService(String remotePackageName, String serviceName, String activeName) {
        // Builds the bean with launcherType 0.
        launcherService(remotePackageName, createInfoBean(serviceName, activeName, 0));
    }

    public void launcherService(BaseInfoBean baseInfoBean) {
        launcherService(getDefaultRemotePackageName(), baseInfoBean);
    }

    public void launcherService(String remotePackageName, BaseInfoBean baseInfoBean) {
        Intent intent = new Intent();
        // The target class name is this library's DogService, so the remote package must contain
        // DogService under the same class name.
        intent.setComponent(new ComponentName(remotePackageName, DogService.class.getName()));
        // DogService reads this int with CommandTag.tag to choose its start branch.
        intent.putExtra("tag", CommandTag.start.getTag());
        Bundle bundle = new Bundle();
        bundle.putSerializable("infoBean", baseInfoBean);
        intent.putExtras(bundle);
        startService(intent);
    }

    // 默认信息，部分可以不用配置
    public BaseInfoBean createInfoBean() {
        // Defaults the service name to this class and the active name to "".
        return createInfoBean(getClass().getName(), "", 0);
    }

    public BaseInfoBean createInfoBean(String server, String activeName, int launcherType) {
        BaseInfoBean infoBean = new BaseInfoBean();
        infoBean.setPackageName(getPackageName());
        // A null server falls back to this class's name, but a null activeName is stored as given.
        infoBean.setServiceName(Obj.notNULL(server) ? server : getClass().getName());
        infoBean.setActiveName(activeName);
        infoBean.setLauncherType(launcherType);
        return infoBean;
    }

    /**
    * 设置守护服务的延时检测时间
    */
    public void setCheckDely(long delayCheckTime) {
        // Sends a complete start command, so the remote side receives a fresh default bean in
        // which only the delay differs.
        BaseInfoBean infoBean = createInfoBean();
        infoBean.setDelyCheckTime(delayCheckTime);
        launcherService(infoBean);
    }

    /**
    * 关闭守护服务的检测
    */
    public void setUnCheck() {
        // Also sent as a full start command, with only useCheck changed from the default bean.
        BaseInfoBean infoBean = createInfoBean();
        infoBean.setUseCheck(false);
        launcherService(infoBean);
    }

    /**
     * The package that the no-package overloads target.
     */
    public static String getDefaultRemotePackageName() {
        return "com.peltelin";
    }
}
