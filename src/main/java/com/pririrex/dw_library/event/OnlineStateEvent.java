/*
 * Handles code 6003 and wraps the response in an OnlineStateResult.
 */
package com.pririrex.dw_library.event;

import com.pririrex.dw_library.BaseLockCallEvent;
import com.pririrex.dw_library.funs.bean.OnlineStateResult;
import com.pririrex.dw_library.funs.call.OnlineStateFunCall;

public class OnlineStateEvent extends BaseLockCallEvent<OnlineStateFunCall> {
    public OnlineStateEvent() {
        super(6003);
    }

    /**
     * The response text is ignored, and success is decided by the base class's unCheckdSuccess.
     */
    @Override
    protected boolean checkSuccess(String result) {
        return unCheckdSuccess();
    }

    @Override
    public OnlineStateResult createResult(String result) {
        return new OnlineStateResult(result);
    }
}
