/*
 * Singleton that tracks a clock tied to device uptime and an offset to server time. init must run
 * first: it records the wall-clock time at boot and reloads the saved server offset from shared
 * storage. updataTime sets the system clock to the server time through OsHelper, then stores and
 * persists whatever gap remains and marks serverTime true.
 */
package com.draratra.aland_public_module;

import android.content.Context;
import android.os.SystemClock;

import com.draratra.aland_public_module.os.OsHelper;
import com.draratra.logger.log.Logger;
import com.draratra.utils.TimeSimpleUtil;
import com.draratra.utilslib.storage.SharedUtlis;

public class TimerManager {
    private long differenceTime;//时差
    /**
     * Wall-clock time at boot as seen in init; example: currentTimeMillis 1,000,000 and
     * elapsedRealtime 400,000 give 600,000, and 50,000 ms later deviceCurrentTime returns
     * 1,050,000 even if the wall clock was changed meanwhile.
     */
    private long diffDeviceTime;
    private boolean serverTime;
    Context context;

    public boolean isServerTime() {
        return serverTime;
    }

    private TimerManager() {
    }


    public void init(Context context) {
        // updataTime persists the offset through this context, so init has to run before it.
        this.context = context.getApplicationContext();
        diffDeviceTime = System.currentTimeMillis() - SystemClock.elapsedRealtime();
        differenceTime = SharedUtlis.getLong(context, "time", "differenceTime", 0);
        // serverTime stays false after init whether or not an offset was saved; only updataTime
        // sets it true.
        if (differenceTime != 0) {
            serverTime = false;
        }
    }

    private static TimerManager instance;

    public static TimerManager getInstance() {
        // Locks on the class for every call, so concurrent first calls still create only one
        // instance.
        synchronized (TimerManager.class) {
            if (instance == null) {
                instance = new TimerManager();
            }
            return instance;
        }
    }

    public void updataTime(long serviceTime) {
        long current = System.currentTimeMillis();
        OsHelper.INSTANCE.setSystemTime(serviceTime);
        try {
            Logger.i("更新时间  更新前：" + TimeSimpleUtil.timeStamp2Date(current) + " 新时间：  " + TimeSimpleUtil.timeStamp2Date(serviceTime) + " 更新后：" + TimeSimpleUtil.TimeNowWithFormat());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Measured after the clock change; example: if the clock did not move and the server was
        // 5,000 ms ahead, the offset is 5,000 and serviceCurrentTime adds it.
        differenceTime = serviceTime - System.currentTimeMillis();
        serverTime = true;
        SharedUtlis.putLong(context, "time", "differenceTime", differenceTime);

    }

    /**
     * Returns the system clock plus the offset left after updataTime, which is near 0 when the
     * clock was set to server time.
     */
    public long serviceCurrentTime() {
        return System.currentTimeMillis() + differenceTime;
    }

    public long deviceCurrentTime() {
        return diffDeviceTime + SystemClock.elapsedRealtime();
    }

    public long sysCurrentTime() {
        return System.currentTimeMillis();
    }
}
