/*
 * Listener for a matching run: MatcherFinglerTask sends its prompts through onMessage and hands
 * the listener to Matchers.matcher and BioVenHelper.gabImageFeature, which can report the match
 * result with the feature and the stored record.
 */
package com.draratra.biofinglerlibrary.call;

import com.draratra.biofinglerlibrary.date.BioFinglerInfo;

public interface MatcherFinglerCall extends ImagerCall {
    void onMessage(String msg);
    void onUnOpen();
    void onBusy();
    void onMatcher(boolean success,byte[]feature,BioFinglerInfo info);
}
