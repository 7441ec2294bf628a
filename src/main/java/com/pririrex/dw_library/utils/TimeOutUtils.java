/*
 * One-shot timeout: start schedules a single task on a fresh Timer after the delay given by time
 * and timeUnit, and that task calls the callback and then cancels its own timer. Because start
 * first cancels any pending timer, calling it again restarts the countdown; cancelTimeOut stops it
 * early.
 */
package com.pririrex.dw_library.utils;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 * 封装的 检测计时器超时的工具类
 */
public class TimeOutUtils {
    private Timer timer;
    private TimerTask timerTask;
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

    public void start() {
        cancelTimeOut();
        timer = new Timer();
        timerTask = new TimeOutTask();
        // Example: time 1 with SECONDS gives a 1000 ms delay. setTime and setTimeUnit only change
        // the delay used by the next start.
        timer.schedule(timerTask, timeUnit.toMillis(time));
    }

    private class TimeOutTask extends TimerTask {

        @Override
        public void run() {
            if (timeOutCall != null)
                timeOutCall.onTimeOut();
            // Cancelling after the callback ends the Timer's background thread once this run
            // returns, so each start needs a new Timer.
            cancelTimeOut();
        }
    }

    public synchronized void cancelTimeOut() {
        if (timer != null) timer.cancel();
        timer = null;
        timerTask = null;
    }

    public interface TimeOutCall {
        void onTimeOut();
    }

    /**
     * Demo: with a 1 s timeout and a 3 s sleep, onTimeOut prints once before the final cancel.
     */
    public static void main(String[] args) {
        TimeOutUtils timeOutUtils = new TimeOutUtils(1, TimeUnit.SECONDS, () -> {
            System.err.println("onTimeOut");
        });
        timeOutUtils.start();
        try {
            Thread.sleep(3000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        timeOutUtils.cancelTimeOut();
    }
}
