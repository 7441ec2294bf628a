/*
 * Callback for a lock list. Success and failure go to BaseFunCall first and are then logged, while
 * a timeout is only logged.
 */
package com.pririrex.dw_library.funs.call;

import com.pririrex.dw_library.funs.base.BaseFunCall;
import com.pririrex.dw_library.utils.L;

import java.util.Arrays;

public class GetLockListCall extends BaseFunCall<String[]> {

    @Override
    public void onSuccess(String[] msg) {
        super.onSuccess(msg);
        L.e(this,"onSuccess:"+ Arrays.asList(msg));
    }

    @Override
    public void onFaile(String msg) {
        super.onFaile(msg);
        L.e(this,"onFaile:"+msg);
    }

    /**
     * super.onTimeOut is never called here, so a timeout does not reach BaseFunCall.
     */
    @Override
    public void onTimeOut() {
        L.e(this,"onTimeOut:");
    }
}
