/*
 * A restartable one-shot timeout built on an Rx timer. start cancels any pending timer, schedules
 * a new one for time in timeUnit, and keeps its Disposable so cancelTimeOut can stop it. When the
 * timer fires, the disposable is released and TimeOutCall.onTimeOut runs if a callback was given.
 * setTime and setTimeUnit affect only the next start.
 */
package com.pririrex.tailbox.utils;

import com.draratra.mvpbaselibrary.mvp.base.BaseObserver;
import com.draratra.mvplibrary.utils.RxUtils;
import com.draratra.utilslib.data.Obj;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class TimeOutUtils {

    long time;
    TimeUnit timeUnit;
    TimeOutCall timeOutCall;


    public TimeOutUtils(long time, TimeUnit timeUnit, TimeOutCall timeOutCall) {
        this.time = time;
        this.timeUnit = timeUnit;
        this.timeOutCall = timeOutCall;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTimeUnit(TimeUnit timeUnit) {
        this.timeUnit = timeUnit;
    }

    /**
     * Calling start again before it fires restarts the countdown: start with 5 seconds and again
     * after 3, and it fires 5 seconds after the second call, not 2.
     */
    public void start() {
        cancelTimeOut();
        Observable<Long> timerObservable = Observable.timer(time, timeUnit);
        RxUtils.toSubscribe(timerObservable, new BaseObserver<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                // Stored so a later start or cancelTimeOut can dispose this timer.
                timeDisposable = d;
            }

            @Override
            protected void accept(Long t) {
                cancelTimeOut();
                if(Obj.notNULL(timeOutCall))
                    timeOutCall.onTimeOut();
            }
        });
    }

    /**
     * Null before the first start.
     */
    Disposable timeDisposable;

    public void cancelTimeOut() {
        RxUtils.disposDisposable(timeDisposable);
    }


    public interface TimeOutCall {

        void onTimeOut();
    }
}
