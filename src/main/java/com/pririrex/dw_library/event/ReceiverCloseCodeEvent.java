/*
 * Handles code 6002 and wraps the response in a ReceiverCloseCodeResult.
 */
package com.pririrex.dw_library.event;

import com.pririrex.dw_library.BaseLockCallEvent;
import com.pririrex.dw_library.funs.bean.ReceiverCloseCodeResult;
import com.pririrex.dw_library.funs.call.ReceiverCloseCodeCall;

public class ReceiverCloseCodeEvent extends BaseLockCallEvent<ReceiverCloseCodeCall> {
    public ReceiverCloseCodeEvent() {
        super(6002);
    }

    @Override
    protected ReceiverCloseCodeResult createResult(String result) {
        return new ReceiverCloseCodeResult(result);
    }

    /**
     * Every response counts as success here, whatever its content.
     */
    @Override
    protected boolean checkSuccess(String result) {
        return true;
    }
}
