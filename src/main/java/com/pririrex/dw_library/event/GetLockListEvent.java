/*
 * Handles responses to code 5001 by extracting the lock list text and passing it to the caller as
 * an array.
 */
package com.pririrex.dw_library.event;

import com.pririrex.dw_library.BaseLockCallEvent;
import com.pririrex.dw_library.EventMarkKeys;
import com.pririrex.dw_library.funs.call.GetLockListCall;
import com.pririrex.dw_library.utils.L;

public class GetLockListEvent extends BaseLockCallEvent<GetLockListCall> {

    public GetLockListEvent() {
        super(5001);
    }

    @Override
    protected String createResult(String data) {
        return getMarkValue(data, EventMarkKeys.getLockList.LockList);
    }

    /**
     * Bypasses the result object. Given a list value of "A1;B2", funCall receives ["A1","B2"], and
     * an empty value yields a single empty string.
     */
    @Override
    public void onRsultSuccess(String result) {
        String condition = createResult(result);
        L.e(this, "usb接受数据到页面成功：" + condition);
        if (funCall != null) {
            funCall.onSuccess(condition.split(";"));
        }
    }
}
