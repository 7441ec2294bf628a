/*
 * Handles code -1. The data string is ignored, and every response produces a new, empty
 * ResultRandomCodeResult.
 */
package com.pririrex.dw_library.event;

import com.pririrex.dw_library.BaseLockCallEvent;
import com.pririrex.dw_library.funs.bean.ResultRandomCodeResult;
import com.pririrex.dw_library.funs.call.ResultRandomCodeCall;

public class ResultRandomCodeEvent extends BaseLockCallEvent<ResultRandomCodeCall> {

    public ResultRandomCodeEvent() {
        super(-1);
    }

    @Override
    protected ResultRandomCodeResult createResult(String data) {
        return new ResultRandomCodeResult();
    }
}
