/*
 * Handles code 5008, the SetLockTimeOut request code, by wrapping raw data in a
 * SetBackLockTimeResult.
 */
package com.pririrex.dw_library.event;

import com.pririrex.dw_library.BaseLockCallEvent;
import com.pririrex.dw_library.funs.bean.SetBackLockTimeResult;
import com.pririrex.dw_library.funs.call.SetBackLuckTimeCall;

public class SetBackLuckTimeEvent extends BaseLockCallEvent<SetBackLuckTimeCall> {
    public SetBackLuckTimeEvent() {
        super(5008);
    }

    @Override
    public SetBackLockTimeResult createResult(String data) {
        return new SetBackLockTimeResult(data);
    }
}
