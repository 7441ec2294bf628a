/*
 * Handles code 5005, the SetOTCKey request code, by wrapping raw data in a SetOTCKeyResult.
 */
package com.pririrex.dw_library.event;

import com.pririrex.dw_library.BaseLockCallEvent;
import com.pririrex.dw_library.funs.bean.SetOTCKeyResult;
import com.pririrex.dw_library.funs.call.SetOTCKeyCall;

public class SetOTCKeyEvent extends BaseLockCallEvent<SetOTCKeyCall> {

    public SetOTCKeyEvent() {
        super(5005);
    }

    @Override
    protected SetOTCKeyResult createResult(String data) {
        return new SetOTCKeyResult(data);
    }
}
