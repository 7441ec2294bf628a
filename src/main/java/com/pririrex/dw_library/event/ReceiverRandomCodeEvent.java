/*
 * Handles code 6001 and wraps the response in a ReceiverRandomCodeResult.
 */
package com.pririrex.dw_library.event;

import com.pririrex.dw_library.BaseLockCallEvent;
import com.pririrex.dw_library.funs.bean.ReceiverRandomCodeResult;
import com.pririrex.dw_library.funs.call.ReceiverRandomCodeCall;

public class ReceiverRandomCodeEvent extends BaseLockCallEvent<ReceiverRandomCodeCall> {
    public ReceiverRandomCodeEvent() {
        super(6001);
    }

    @Override
    protected ReceiverRandomCodeResult createResult(String result) {
        return new ReceiverRandomCodeResult(result);
    }

    /**
     * Every response counts as success, so the result object is built even for empty data.
     */
    @Override
    protected boolean checkSuccess(String result) {
        return true;
    }
}
