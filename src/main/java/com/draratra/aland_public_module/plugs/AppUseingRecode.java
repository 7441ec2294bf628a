/*
 * Tracks when the app's usage state last changed so other code, such as the updater, can tell
 * whether the app counts as busy. isUseing compares the time since the last update with a window:
 * time (5 minutes by default) normally, or ten times that when the last update set use to true.
 */
package com.draratra.aland_public_module.plugs;

import com.draratra.logger.log.Logger;

public class AppUseingRecode {
    /**
     * Set at class load with use false, so the app counts as in use for the first window after
     * that.
     */
    static UseingInfo useingInfo = new UseingInfo(System.currentTimeMillis(), false);
    static long time = 1000 * 60 * 5;

    public static void setTime(long time) {
        AppUseingRecode.time = time;
    }

    public static boolean isUseing() {
        if (useingInfo == null)
            return false;
        // The logged number is how many whole windows have passed.
        Logger.e(useingInfo.toString() + "   " + (System.currentTimeMillis() - useingInfo.changeTime) / time);
        if (useingInfo.isUse()) {
            // Example with the default 5 minutes: marked in use 20 minutes ago gives 20 < 50, so
            // still busy; with use false, 20 < 5 fails.
            return System.currentTimeMillis() - useingInfo.changeTime < time * 10;
        }
        return System.currentTimeMillis() - useingInfo.changeTime < time;
    }


    public static void updateUseIng() {
        updateUseIng(false);
    }

    public static void updateUseIng(boolean use) {
        useingInfo = new UseingInfo(System.currentTimeMillis(), use);
    }


    public static class UseingInfo {
        long changeTime;
        boolean use;

        public UseingInfo(long changeTime, boolean use) {
            this.changeTime = changeTime;
            this.use = use;
        }

        public long getChangeTime() {
            return changeTime;
        }

        public void setChangeTime(long changeTime) {
            this.changeTime = changeTime;
        }

        public boolean isUse() {
            return use;
        }

        public void setUse(boolean use) {
            this.use = use;
        }
    }
}
