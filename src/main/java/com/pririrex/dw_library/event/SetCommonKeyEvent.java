/*
 * Handles code 5004, the SetCommonKey request code, by wrapping raw data in a SetCommonKeyResult.
 */
package com.pririrex.dw_library.event;

import com.pririrex.dw_library.BaseLockCallEvent;
import com.pririrex.dw_library.funs.bean.SetCommonKeyResult;
import com.pririrex.dw_library.funs.call.SetCommonKeyCall;

public class SetCommonKeyEvent extends BaseLockCallEvent<SetCommonKeyCall> {

    public SetCommonKeyEvent() {
        super(5004);
    }

    @Override
    protected SetCommonKeyResult createResult(String data) {
        return new SetCommonKeyResult(data);
    }
}
