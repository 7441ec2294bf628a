/*
 * Reads device identifiers through TelephonyManager. getIMEI returns the IMEI as a string, picking
 * the call by API level, and falls back to an empty string whenever anything throws. JudgeSIM
 * returns nothing and only writes diagnostics to the Logger: for each active subscription it logs
 * the slot index and that slot's IMEI, then the number of slots and of active SIMs.
 */
package com.pririrex.plugIn;

import android.content.Context;
import android.os.Build;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.draratra.logger.log.Logger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class ImeiUtils {

    /**
     * 获取IMEI号
     *
     * @param context Context
     */
    public static String getIMEI(Context context) {
        String imei = "";
        try {
            TelephonyManager tl = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (Build.VERSION.SDK_INT >= 26) {
                // getImei is looked up by reflection so this class compiles against SDKs where it
                // is not declared; it exists from API 26, so older devices use getDeviceId.
                final Method method = tl.getClass().getMethod("getImei");
                imei = (String) method.invoke(tl);
            } else {
                imei = tl.getDeviceId();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure yields "" rather than null or a partial value, so callers can test for
            // emptiness alone.
            imei = "";
        }
        return imei;
    }

    public static void JudgeSIM(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // getPhoneCount reports the number of SIM slots on the device, which can differ from the
        // active subscription count read next.
        int num = tm.getPhoneCount();
        int activeSubscriptionInfoCount = SubscriptionManager.from(context).getActiveSubscriptionInfoCount();
        List<SubscriptionInfo> si = SubscriptionManager.from(context).getActiveSubscriptionInfoList();
        // getActiveSubscriptionInfoList returns null when no subscription is active, in which case
        // nothing at all is logged, not even the counts.
        if (si == null) return;
        for (SubscriptionInfo s : si) {
            Logger.d("sim卡槽位置：" + s.getSimSlotIndex());
            try {
                // The per-slot getImei(int) overload is resolved by reflection, and each failed
                // lookup is only printed, so the loop goes on to the next slot.
                Method method = tm.getClass().getMethod("getImei", int.class);
                Logger.d("sim卡imei：" + (String) method.invoke(tm, s.getSimSlotIndex()));
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }

        // The counts are logged after the per-slot lines.
        Logger.d("卡槽数量：" + num);
        Logger.d("当前SIM卡数量：" + activeSubscriptionInfoCount);
    }

}
