/*
 * Treats a call as a repeat when it comes less than time ms (default 1000) after the previous
 * call. Every call resets the reference time, so calls 600 ms apart all count as repeats.
 */
package com.torrozo.tailbox.helper;

public class DoubleClickHelper {
    private static long lastClickTime;
    private static int time = 1000;

    public static void setTime(int intervalTime) {
        time = intervalTime;
    }

    public synchronized static boolean isDoubleClick() {
        long nowTime = System.currentTimeMillis();
        if (nowTime - lastClickTime < time) {
            lastClickTime = System.currentTimeMillis();
            return true;
        }
        lastClickTime = System.currentTimeMillis();
        return false;
    }

    public static void reset() {
        lastClickTime=0;
    }
}
