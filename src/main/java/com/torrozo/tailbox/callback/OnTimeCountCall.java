/*
 * Listener that receives one TimeCountHelper.TimeCountInfo per call.
 */
package com.torrozo.tailbox.callback;

import com.torrozo.tailbox.helper.TimeCountHelper;

public interface OnTimeCountCall {
    void onTimeCount(TimeCountHelper.TimeCountInfo timeCountInfo);
}
