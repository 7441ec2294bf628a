/*
 * Callback for lock status that forwards success and failure to BaseFunCall and logs failures. A
 * timeout is only logged.
 */
package com.pririrex.dw_library.funs.call;

import com.pririrex.dw_library.funs.base.BaseFunCall;
import com.pririrex.dw_library.funs.bean.LockStatusResult;
import com.pririrex.dw_library.utils.L;

public class QueryLuckStatusCall extends BaseFunCall<LockStatusResult> {

    /**
     * Does not call super.onTimeOut, so BaseFunCall sees no timeout.
     */
    @Override
    public void onTimeOut() {
        L.e(this,"onTimeOut:");
    }

    @Override
    public void onSuccess(LockStatusResult msg) {
        super.onSuccess(msg);
    }

    @Override
    public void onFaile(String msg) {
        super.onFaile(msg);
        L.e(this,"onFaile:"+msg);
    }
}
