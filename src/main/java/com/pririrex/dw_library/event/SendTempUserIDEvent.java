/*
 * Handles code 5006, the SendTempUserID request code, by wrapping raw data in a
 * SendTempUserIDResult.
 */
package com.pririrex.dw_library.event;

import com.pririrex.dw_library.BaseLockCallEvent;
import com.pririrex.dw_library.funs.bean.SendTempUserIDResult;
import com.pririrex.dw_library.funs.call.SendTempUserIDCall;

public class SendTempUserIDEvent extends BaseLockCallEvent<SendTempUserIDCall> {

    public SendTempUserIDEvent() {
        super(5006);
    }

    @Override
    protected SendTempUserIDResult createResult(String data) {
        return new SendTempUserIDResult(data);
    }
}
