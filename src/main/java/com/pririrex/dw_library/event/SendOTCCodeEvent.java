/*
 * Handles code 5007, the SendOTCCode request code, by wrapping raw data in a SendOTCCodeResult.
 */
package com.pririrex.dw_library.event;

import com.pririrex.dw_library.BaseLockCallEvent;
import com.pririrex.dw_library.funs.bean.SendOTCCodeResult;
import com.pririrex.dw_library.funs.call.SendOTCCodeCall;

public class SendOTCCodeEvent extends BaseLockCallEvent<SendOTCCodeCall> {

    public SendOTCCodeEvent() {
        super(5007);
    }

    @Override
    protected SendOTCCodeResult createResult(String data) {
        return new SendOTCCodeResult(data);
    }
}
