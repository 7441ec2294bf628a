/*
 * Opens the USB dongle through AlandLocker and validates it against this device's serial number,
 * storing the outcome as App's device-in-use flag. openDog registers an attach listener and asks
 * the locker to open. It then polls once a second until the locker reports open, and at that point
 * checkDog runs validDog a single time. The singleton keeps the activity from the latest
 * getInstance call and the current polling subscription, which each new wait replaces.
 */
package com.pririrex.tailbox.helper;

import android.app.Activity;
import android.content.Context;

import com.pririrex.tailbox.app.App;
import com.pririrex.tailbox.log.InitLogHalper;
import com.draratra.mvpbaselibrary.mvp.base.BaseObserver;
import com.draratra.mvplibrary.utils.RxUtils;
import com.yt.AlandLocker;
import com.yt.LockerAjax;
import com.yt.YtInstance;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

/**
 * @describe 启动时打开加密狗并校验：狗打开后以本机 SN 做 validDog，结果即 App 的“设备已启用”标记。
 * 狗拔出时标记清除，插回时重新打开校验。
 */
public class DogInitHelper {

    private static final DogInitHelper helper = new DogInitHelper();

    /**
     * Opening may ask the user for USB permission, so the caller's activity is used while it is
     * alive; it is held weakly so the singleton does not keep the screen.
     */
    private WeakReference<Activity> activityRef = new WeakReference<>(null);

    private Disposable waitDisposable;

    /**
     * Seconds to wait for the dongle to report open, which covers the USB permission prompt.
     */
    private static final int WAIT_OPEN_SECONDS = 30;

    /**
     * Every call replaces the stored activity, so the next open uses the most recent caller's
     * activity.
     */
    public static DogInitHelper getInstance(Activity activity) {
        helper.activityRef = new WeakReference<>(activity);
        return helper;
    }

    private DogInitHelper() {
    }

    public void openDog() {
        // Registered again on every open, including the reopen triggered by a reattach.
        AlandLocker.getInstance().setDogCall(new YtInstance.DogCall() {
            @Override
            public void onDogAttach(boolean attach) {
                InitLogHalper.INSTANCE.log(attach ? "加密狗插入" : "加密狗拔出");
                if (attach) {
                    openDog();
                } else {
                    App.setDeviceUsed(false);
                }
            }
        });
        Activity activity = activityRef.get();
        // Falls back to the application context once the activity has been collected or when none
        // was given.
        Context context = activity != null ? activity : App.getContext();
        try {
            AlandLocker.getInstance().openLocker(context);
        } catch (Exception e) {
            e.printStackTrace();
            InitLogHalper.INSTANCE.log("打开加密狗异常：" + e);
            // When opening throws, no wait starts and the device-in-use flag is left as it was.
            return;
        }
        waitOpen();
    }

    /**
     * Checks once a second; the first check that finds the dongle open validates it and stops the
     * wait. After WAIT_OPEN_SECONDS checks the device stays not in use.
     */
    private void waitOpen() {
        // Disposes any earlier wait first, so a reattach during a wait does not leave two pollers
        // that would each validate.
        RxUtils.disposDisposable(waitDisposable);
        // Ticks 0 through 29 arrive once a second, so the first check runs immediately and the
        // last about 29 seconds later.
        RxUtils.toSubscribe(Observable.interval(0, 1, TimeUnit.SECONDS).take(WAIT_OPEN_SECONDS), new BaseObserver<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                // Kept so that accept can stop its own subscription.
                waitDisposable = d;
            }

            @Override
            protected void accept(Long tick) {
                if (AlandLocker.getInstance().isOpened()) {
                    // Stopped before validating, so later ticks cannot validate a second time.
                    RxUtils.disposDisposable(waitDisposable);
                    checkDog();
                } else if (tick == WAIT_OPEN_SECONDS - 1) {
                    InitLogHalper.INSTANCE.log("加密狗打开超时，可能加密狗未插入");
                }
            }
        });
    }

    private void checkDog() {
        // The serial is turned into bytes with the platform default charset; a failed validation
        // sets the flag to false.
        LockerAjax ajax = AlandLocker.getInstance().validDog(App.getDeviceSn().getBytes());
        InitLogHalper.INSTANCE.log("加密狗校验：" + ajax.getMsg());
        App.setDeviceUsed(ajax.isSuccess());
    }
}
