/*
 * Runs registered periodic callbacks from one shared 50 ms ticker. Adding a TimeCountInfo starts
 * the ticker when none is running. On each tick, every entry whose period in seconds has passed
 * since its last run gets called. The ticker's Disposable and the entry list are static and shared
 * by all callers, and stop clears both.
 */
package com.torrozo.tailbox.helper;

import com.torrozo.tailbox.callback.OnTimeCountCall;
import com.draratra.mvpbaselibrary.mvp.base.BaseObserver;
import com.draratra.mvplibrary.utils.RxUtils;
import com.draratra.utilslib.data.Obj;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

public class TimeCountHelper {

    private TimeCountHelper() {
    }

    /**
     * Per-callback schedule; lastTime starts at 0, so the first tick after registration calls the
     * callback at once.
     */
    public static class TimeCountInfo {
        long lastTime = 0;
        int period = 1;
        long startTime = System.currentTimeMillis();
        OnTimeCountCall onTimeCountCall;

        public TimeCountInfo(int period, OnTimeCountCall onTimeCountCall) {
            this.onTimeCountCall = onTimeCountCall;
            this.period = period;
        }
    }

    static Disposable timeD;
    /**
     * Copy-on-write, so entries can be added or removed while a tick iterates over a snapshot.
     */
    static List<TimeCountInfo> countInfos = new CopyOnWriteArrayList<>();

    public static void addTimeCount(TimeCountInfo timeCountInfo) {
        if (Obj.isNULL(timeCountInfo)) {
            return;
        }
        // TimeCountInfo does not override equals, so this rejects only the same instance being
        // registered twice.
        if (countInfos.contains(timeCountInfo)) {
            return;
        }
        // start() clears the list through stop(), so the entry is added after it
        if (Obj.isNULL(timeD) || timeD.isDisposed()) {
            start();
        }
        countInfos.add(timeCountInfo);


    }

    public static void removeTimeCount(TimeCountInfo timeCountInfo) {
        if (countInfos.contains(timeCountInfo)) {
            countInfos.remove(timeCountInfo);
        }
    }

    public static void start() {
        // Disposes any running ticker and drops all entries before subscribing again.
        stop();
        RxUtils.toSubscribe(Observable.interval(0, 50, TimeUnit.MILLISECONDS), new BaseObserver<Long>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Stored so that addTimeCount can tell whether the ticker is alive.
                timeD = d;
            }

            @Override
            protected void accept(Long tick) {
                long now = System.currentTimeMillis();
                for (TimeCountInfo countInfo : countInfos) {
                    if (Obj.isNULL(countInfo)) {
                        continue;
                    }
                    // Period is in seconds. With period 2, an entry last run at t=1000 ms is
                    // skipped until a tick at or after t=3000 ms, so a call can lag by up to one
                    // 50 ms tick.
                    if ((now - countInfo.lastTime) < (countInfo.period * 1000)) {
                        continue;
                    }

                    // A throwing callback is printed and does not stop the other entries or the
                    // lastTime update.
                    try {
                        if (Obj.notNULL(countInfo.onTimeCountCall)) {
                            countInfo.onTimeCountCall.onTimeCount(countInfo);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Taken after the callback returns, so time spent inside the callback pushes
                    // the next run later.
                    countInfo.lastTime = System.currentTimeMillis();
                }
            }

        });
    }

    /**
     * Removes every registration as well as the ticker, so later additions start from an empty
     * list.
     */
    public static void stop() {
        if (Obj.notNULL(timeD)) {
            if (!timeD.isDisposed()) {
                timeD.dispose();
            }
        }
        countInfos.clear();
        timeD = null;
    }
}
