/*
 * Compares one captured feature with the stored records in list order and reports through the
 * callback the first record the native matcher accepts. The methods are static synchronized, so
 * calls run one at a time, because ai_feature and ai_datalen are static and shared between calls.
 */
package com.draratra.biofinglerlibrary;

import android.util.Log;

import com.draratra.biofinglerlibrary.call.MatcherFinglerCall;
import com.draratra.biofinglerlibrary.date.BioFinglerInfo;
import com.calroro.BioVein;

import java.util.List;

public class Matchers {
    static byte[] ai_feature;
    static int[] ai_datalen = new int[1];
    public static synchronized boolean matcher(byte[] feature, List<BioFinglerInfo> dbList, MatcherFinglerCall matcherCall) {
        int[] pn_score = new int[1];
        int[] out_datalen = new int[1];
        int ret;
        long st = System.currentTimeMillis();
        for (BioFinglerInfo dbFinglerInfo : dbList) {
            ai_feature = new byte[512 * dbFinglerInfo.getCount()];
            // Adds to the record's count the number of 512-byte blocks returned by the last
            // successful match; a count of 3 after a previous out length of 1024 gives 5.
            int MaxCount = dbFinglerInfo.getCount() + Matchers.ai_datalen[0] / 512;
            ret = BioVein.FV_MatchFeature(feature, dbFinglerInfo.getFeature(), MaxCount,
                    3, 4, pn_score, ai_feature, out_datalen);

            // A nonzero return counts as no match and the next record is tried; an empty list goes
            // straight to the failure callback.
            if (ret != 0) {
                continue;
            }
            if (out_datalen[0] > 0) {
                Matchers.ai_datalen = out_datalen;
            }

            if (matcherCall != null) matcherCall.onMatcher(true, feature, dbFinglerInfo);

            return true;
        }

        Log.e("matcher", dbList.size() + "总耗时：" + (System.currentTimeMillis() - st));
        if (matcherCall != null) matcherCall.onMatcher(false, feature, null);
        return false;
    }
}
