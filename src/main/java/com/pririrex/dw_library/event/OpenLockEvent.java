/*
 * Handles response code 0. Raw data is wrapped in an OpenLockResult, always passing true as its
 * second argument.
 */
package com.pririrex.dw_library.event;

import com.pririrex.dw_library.BaseLockCallEvent;
import com.pririrex.dw_library.funs.bean.OpenLockResult;
import com.pririrex.dw_library.funs.call.OpenLockCall;

public class OpenLockEvent extends BaseLockCallEvent<OpenLockCall> {

    public OpenLockEvent() {
        super(0);
    }

    @Override
    protected OpenLockResult createResult(String data) {
        return new OpenLockResult(data, true);
    }
}
