/*
 * Runs the static and dynamic bind handshakes. It sends commands through SerilalDataSendHelper and
 * receives the replies as EventBus events on the main thread. Each step stores the caller's
 * callback in a field and starts a timer keyed by step code: -1 for the dynamic bind, 10 while
 * waiting to be ready, 11 while waiting for the bind result. The matching reply handler cancels
 * that timer and reports the result. When a timer expires instead, the stored callback is cleared
 * and told onTimeOut with the key. Each flow holds one callback, so starting it again replaces the
 * earlier caller.
 */
package com.torrozo.tailbox.helper;

import com.pririrex.protocol.StringUtils;
import com.pririrex.protocol.control.ReadyBindResult;
import com.pririrex.protocol.control.SetActiveModeResult;
import com.pririrex.protocol.control.StartBindResult;
import com.pririrex.tailbox.helper.DogOperateHelper;
import com.pririrex.tailbox.helper.SerilalDataSendHelper;
import com.torrozo.tailbox.callback.DogOperaqteCall;
import com.torrozo.tailbox.callback.LuckBindCall;
import com.draratra.logger.log.Logger;
import com.draratra.mvpbaselibrary.mvp.base.BaseObserver;
import com.draratra.mvplibrary.utils.RxUtils;
import com.draratra.utilslib.data.Obj;
import com.yt.AlandLocker;
import com.yt.LockerAjax;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LuckBindHelper {
    private LuckBindCall.ActiveBindCall activeBindCall;
    private LuckBindCall.StaticBindCall staticBindCall;
    private static LuckBindHelper helper;
    public LuckBindHelper() {
        // Registration happens in the constructor, so every instance created, not just the shared
        // one, receives bind events.
        EventBus.getDefault().register(this);
    }
    /**
     * Creates the shared instance on first use; because the method is synchronized, concurrent
     * first calls still produce only one instance.
     */
    public static synchronized LuckBindHelper getInstance() {
        if (helper == null) {
            synchronized (LuckBindHelper.class) {
                if (helper == null) {
                    helper = new LuckBindHelper();
                }
            }
        }
        return helper;
    }

    /**
     * 发起动态绑定
     */
    public void startActiveBind(LuckBindCall.ActiveBindCall bindCall) {
        LockerAjax locker = AlandLocker.getInstance().getDynamicBindingCode();
        // If the dynamic binding code cannot be obtained, nothing is sent and the caller gets
        // onFaild(1).
        if (locker.isSuccess()) {
            byte[] bindArray = (byte[]) locker.getObj();
            SerilalDataSendHelper.settingBindModeActive(bindArray);
            // The callback is stored before the timer starts, because the timer's expiry compares
            // against this field.
            activeBindCall = bindCall;
            waitCmd(-1,timeOut,activeBindCall);
            if (Obj.notNULL(bindCall))
                bindCall.onWait(1);
        } else {
            if (Obj.notNULL(bindCall))
                bindCall.onFaild(1, "获取动态绑定码失败");
        }
    }

    private void cancelTimeOut(){
        cancelTimeOutByCode(-1);
    }

    /**
     * Wait length in seconds, shared by every step.
     */
    private int timeOut =10;
    /**
     * Maps each step code to its running timer. Cancelling disposes the timer but keeps the entry;
     * only an expired timer removes its own entry.
     */
    Map<Integer,Disposable> timeoutMap = new HashMap<>();
    private void cancelTimeOutByCode(int code){
        // An unknown code, or a timer that is already disposed, makes this a no-op.
        if (timeoutMap.containsKey(code)){
            Disposable disposable = timeoutMap.get(code);
            if (Obj.notNULL(disposable)&&!disposable.isDisposed()){
                disposable.dispose();
            }
        }
    }
    /**
     * 开启倒计时
     */
    private void waitCmd(int code, int time, LuckBindCall bindCall) {
        // Stops an earlier timer with the same code, so restarting a step leaves a single
        // countdown.
        cancelTimeOutByCode(code);
        RxUtils.toSubscribe(Observable.timer(time, TimeUnit.SECONDS), new BaseObserver<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                // The handle is stored as soon as the timer subscribes, so a reply that arrives
                // before expiry can cancel it.
                timeoutMap.put(code,d);
            }

            @Override
            protected void accept(Long aLong) {
                // Compares by identity and clears a field only if it still holds this wait's
                // callback. A reply that arrives later then finds null and reports nothing.
                if (bindCall == activeBindCall)
                    activeBindCall = null;
                if (bindCall == staticBindCall)
                    staticBindCall = null;
                timeoutMap.remove(code);
                // The reported code is the timer key; for example, 10 means no ready reply came
                // within 10 seconds.
                if (Obj.notNULL(bindCall))
                    bindCall.onTimeOut(code);
            }
        });
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSetActiveMode(SetActiveModeResult result) {
        // A null event is ignored and leaves all timers running.
        if (Obj.isNULL(result)) return;
        // Cancels key 1, which no wait uses; the dynamic bind's -1 timer is cancelled once the
        // bind reply or the locker id update has reported its outcome.
        cancelTimeOutByCode(1);
        // A status of 0 means success; any other value is reported as onFaild(2).
        int errorCode = result.executeStatus();
        Logger.e(result.getStatusStr(errorCode));
        boolean success = errorCode==0;
        if (success) {
            // On success the reply data goes to updateLockerId, and the caller hears the result
            // only when that call answers: onSuccess, or onFaild(3) on failure.
            DogOperateHelper.getInstance().updateLockerId(result.getmData(), new DogOperaqteCall.UpdateLockerIdCall() {
                @Override
                public void onFaild(int code, String msg) {
                    cancelTimeOut();
                    if (Obj.notNULL(activeBindCall))
                        activeBindCall.onFaild(3, "");
                }

                @Override
                public void onSuccess() {
                    cancelTimeOut();
                    if (Obj.notNULL(activeBindCall))
                        activeBindCall.onSuccess();
                    activeBindCall = null;
                }
            });
        } else {
            Logger.e("绑定失败");
            cancelTimeOut();
            if (Obj.notNULL(activeBindCall))
                activeBindCall.onFaild(2, "");
            activeBindCall = null;
        }

    }

    public void startStaticBindFlow(LuckBindCall.StaticBindCall staticBindCall) {
        // The ready command goes out first; the callback, onWait(10) and timer 10 follow right
        // after.
        SerilalDataSendHelper.readyBindluck();
        this.staticBindCall = staticBindCall;
        if (Obj.notNULL(staticBindCall))
            staticBindCall.onWait(10);
        waitCmd(10,timeOut,staticBindCall);
    }


    /**
     * 已经进入绑定状态开始绑定
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReadyBindstatus(ReadyBindResult readyBindResult) {
        if (Obj.isNULL(readyBindResult))
            return;
        // Stops the step-10 timer before the status is checked, whatever the outcome.
        cancelTimeOutByCode(10);
        int errorCode = readyBindResult.executeStatus();
        boolean success = errorCode==0;
        if (success) {
            byte[] staticBindingCode = AlandLocker.getInstance().getStaticBindingCode();
            // With no static binding code the caller gets onFaild(12) and no further timer starts.
            if (Obj.isNULL(staticBindingCode)) {
                if (Obj.notNULL(staticBindCall))
                    staticBindCall.onFaild(12, "加密狗绑定码为null");
            } else {
                Logger.e(StringUtils.bytesToHexString(staticBindingCode));
                // Sends the bind command with the code, then reports onWait(11) and starts timer
                // 11 for the bind result.
                SerilalDataSendHelper.startBindLuck(staticBindingCode);
                if (Obj.notNULL(staticBindCall))
                    this.staticBindCall.onWait(11);
                waitCmd(11,timeOut,staticBindCall);
            }
        } else {
            // A non-zero ready status fails with code 11 and the device's status text, then clears
            // the callback.
            if (Obj.notNULL(staticBindCall))
                this.staticBindCall.onFaild(11, readyBindResult.getStatusStr(errorCode));
            this.staticBindCall = null;
        }

    }

/**
 * 绑定结果
 */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBindstatus(StartBindResult result) {
        if (Obj.isNULL(result))
            return;
        // Stops the step-11 timer before the result is handled.
        cancelTimeOutByCode(11);
        int errorCode = result.executeStatus();
        boolean bindStatus = errorCode==0;
        Logger.e(bindStatus ? "绑定成功 " : result.getStatusStr(errorCode));
        if (bindStatus) {
            // The reply data is saved as static binding info; if saving fails, the caller gets
            // onFaild(14).
            boolean saveBindingCode = AlandLocker.getInstance().saveStaticBandingInfo(result.getmData());
            Logger.e((saveBindingCode ? " 保存绑定码成功" : "保存绑定码失败") + " " + StringUtils.bytes2HexString(result.getmData()));
            if (!saveBindingCode) {
                if (Obj.notNULL(staticBindCall))
                    staticBindCall.onFaild(14, "保存绑定码失败");
            } else {
                // On a saved bind the caller receives onWait(12), then onSuccess, and the callback
                // is cleared.
                if (Obj.notNULL(staticBindCall))
                    this.staticBindCall.onWait(12);
                if (Obj.notNULL(staticBindCall))
                    staticBindCall.onSuccess();
                staticBindCall = null;
            }

        } else {
            // A non-zero bind status fails with code 13 and the device's status text.
            if (Obj.notNULL(staticBindCall))
                staticBindCall.onFaild(13, result.getStatusStr(errorCode));
        }

    }

}
