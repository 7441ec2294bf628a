/*
 * Handles code 5002, the GetLockStatus request code, by wrapping the raw response in a
 * LockStatusResult.
 */
package com.pririrex.dw_library.event;

import com.pririrex.dw_library.BaseLockCallEvent;
import com.pririrex.dw_library.funs.bean.LockStatusResult;
import com.pririrex.dw_library.funs.call.QueryLuckStatusCall;

public class QueryLockStatusEvent extends BaseLockCallEvent<QueryLuckStatusCall> {

    public QueryLockStatusEvent() {
        super(5002);
    }

    @Override
    public LockStatusResult createResult(String data) {
        return new LockStatusResult(data);
    }
}
