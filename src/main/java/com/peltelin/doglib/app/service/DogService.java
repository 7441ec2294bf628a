/*
 * The receiving side of the start commands sent by ClientServer. onStartCommand reads the int
 * "tag" extra, converts it with CommandTag.tag and dispatches on the result. A start command pulls
 * the serialized BaseInfoBean and stores it through DogHelper. Before storing it, the service
 * checks usage-stats access and opens the guarding app's main activity when access is missing. The
 * heartBeat and launcher branches currently do nothing, and onCreate asks DogHelper for its stored
 * map before any command is handled.
 */
package com.peltelin.doglib.app.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.peltelin.doglib.CommandTag;
import com.peltelin.doglib.DogHelper;
import com.peltelin.doglib.bean.BaseInfoBean;
import com.draratra.logger.log.Logger;
import com.draratra.utilslib.data.Obj;
import com.draratra.utilslib.os.SettingPermissionUtils;

public class DogService extends Service {

    String tag = getClass().getSimpleName();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        init();
    }

    private void init() {
        // dog加载的存储信息
        DogHelper.getInstance().getInfoBeanMap();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Any exception during dispatch is only printed, so a malformed intent never stops the
        // service from returning the default start mode.
        try {
            receiverIntent(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void receiverIntent(Intent intent) {
        Logger.e("receiverIntent " + intent);
        if (intent == null) return;
        // An intent without the extra reads as 0 before CommandTag.tag converts it.
        int tagId = intent.getIntExtra("tag", 0);
        CommandTag tag = CommandTag.tag(tagId);
        switch (tag) {
            case start:
                start(intent);
                break;
            case heartBeat:
                heartBeat(intent);
                break;
            case launcher:
                launcher(intent);
                break;
        }
    }

    private void start(Intent intent) {
        // getExtras returns null for an intent with no extras, and the resulting exception is
        // caught in onStartCommand.
        BaseInfoBean currentInfoBean = (BaseInfoBean) intent.getExtras().getSerializable("infoBean");
        if (Obj.isNULL(currentInfoBean)) return;
        // The permission check runs before putAppInfo, so the bean is stored whether or not access
        // was granted.
        checkTopPer();
        DogHelper.getInstance().putAppInfo(currentInfoBean);
    }

    /**
    * 检查使用情况访问权限，API22及以上未授权时打开守护应用的主界面
    */
    private void checkTopPer() {
        // Usage-stats access is only checked from API 22 upward. Below that it counts as granted,
        // so no activity is opened.
        if (Build.VERSION.SDK_INT >= 22) {
            rePeatCheckPer(SettingPermissionUtils.canUsageStats(getApplicationContext()));
        } else {
            rePeatCheckPer(true);
        }
    }

    private void rePeatCheckPer(boolean granted) {
        Intent intent = new Intent();
        if (!granted) {
            try {
                intent.setComponent(new ComponentName("com.peltelin", "com.peltelin.MainActivity"));
                // 与正常页面跳转一样可在非Activity中使用以下代码启动一个Activity
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // A failed launch, such as a missing activity, is caught here, so storing the bean
                // still proceeds.
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void heartBeat(Intent intent) {
    }

    private void launcher(Intent intent) {
    }
}
