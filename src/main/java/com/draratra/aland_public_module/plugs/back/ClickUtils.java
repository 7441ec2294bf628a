/*
 * Counts repeated clicks per view and fires a callback once enough clicks arrive with gaps shorter
 * than millis. Per-view counters sit in a static weak-keyed map, so an entry goes away once its
 * view is garbage collected.
 */
package com.draratra.aland_public_module.plugs.back;

import android.view.View;

import com.draratra.logger.log.Logger;
import com.draratra.utilslib.data.Obj;

import java.util.Map;
import java.util.WeakHashMap;

public class ClickUtils {
    static Map<View, CountInfo> countInfoMap = new WeakHashMap<>();

    public static void click(View view, int count, int millis, OnClickCall onClickCall) {
        CountInfo countInfo = getCountInfo(view);
        // A late click restarts the run at 1 without firing and clears time, so the next click
        // always takes the else branch and counts 2. The count is not reset after firing, so
        // further quick clicks fire again.
        if (countInfo.time != 0 && System.currentTimeMillis() - countInfo.time >= millis) {
            countInfo.time = 0;
            countInfo.count = 1;
        } else {
            countInfo.count++;
            countInfo.time = System.currentTimeMillis();
            Logger.e("onclick " + countInfo.count);
            if (countInfo.count >= count && Obj.notNULL(onClickCall)) {
                onClickCall.onClickd();
            }
        }

    }

    private static CountInfo getCountInfo(View view) {
        CountInfo countInfo = countInfoMap.get(view);
        if (Obj.isNULL(countInfo)) countInfo = new CountInfo();
        countInfoMap.put(view, countInfo);
        return countInfo;
    }

    static class CountInfo {
        int count = 0;
        long time = 0;
    }

    public interface OnClickCall {
        void onClickd();
    }
}
