/*
 * Handles code -2. The data string is discarded and a fresh ResultCloseResult is created each
 * time.
 */
package com.pririrex.dw_library.event;

import com.pririrex.dw_library.BaseLockCallEvent;
import com.pririrex.dw_library.funs.bean.ResultCloseResult;
import com.pririrex.dw_library.funs.call.ResultCloseCall;

public class ResultCloseEvent extends BaseLockCallEvent<ResultCloseCall> {

    public ResultCloseEvent() {
        super(-2);
    }

    @Override
    protected ResultCloseResult createResult(String data) {
        return new ResultCloseResult();
    }
}
