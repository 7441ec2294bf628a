/*
 * Wraps java.util.Timer to run a callback repeatedly at a fixed rate or once after a delay. Each
 * call creates its own Timer, whose thread runs until the returned Timer is cancelled, for example
 * through cancelTImer.
 */
package com.draratra.aland.websocket.utils;

import java.util.Timer;
import java.util.TimerTask;

public class TimerUtils {


    public static Timer interval(final long priod, OnTimeCall timeCall) {
        return interval(0, priod, timeCall);
    }

    /**
     * The callback receives the period, not the elapsed time; under fixed-rate scheduling, runs
     * that fall behind are caught up in quick succession.
     */
    public static Timer interval(long delay, final long priod, final OnTimeCall timeCall) {

        Timer timer = new Timer();

        timer.scheduleAtFixedRate(new TimerTask() {


            @Override
            public void run() {

                if (timeCall != null) {
                    timeCall.onTime(priod);
                }

            }
        }, delay, priod);

        return timer;
    }

    public static Timer dely(final long time, final OnTimeCall timeCall) {
        Timer timer = new Timer();

        timer.schedule(new TimerTask() {
            @Override
            public void run() {


                if (timeCall != null) {
                    timeCall.onTime(time);
                }
            }
        }, time);

        return timer;
    }

    public static void cancelTImer(Timer timer) {

        if (timer == null) {
            return;
        }
        timer.cancel();
    }


    /**
     * The Timer thread is not a daemon, so the JVM stays up past the one-second sleep and the line
     * prints after five seconds.
     */
    public static void main(String[] args) {

        TimerUtils.dely(5000, new OnTimeCall() {
            @Override
            public void onTime(long time) {
                Log.err(" onTime:"+time);
            }
        });

        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public interface OnTimeCall {
        void onTime(long time);
    }

}
