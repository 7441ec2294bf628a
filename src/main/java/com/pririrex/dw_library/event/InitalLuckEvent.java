/*
 * Handles code 1 by chaining a second request. When the lock's data arrives, the pending timeout
 * is cancelled and LockID and LockPublicKey are read. A set-common-key request is then started
 * through DwLuckHelper.
 */
package com.pririrex.dw_library.event;

import com.pririrex.dw_library.BaseLockCallEvent;
import com.pririrex.dw_library.DwLuckHelper;
import com.pririrex.dw_library.funs.ILockFun;
import com.pririrex.dw_library.funs.bean.InitalLockResult;
import com.pririrex.dw_library.funs.bean.SetCommonKeyResult;
import com.pririrex.dw_library.funs.call.InitalLuckCall;
import com.pririrex.dw_library.funs.call.SetCommonKeyCall;
import com.pririrex.dw_library.utils.L;

public class InitalLuckEvent extends BaseLockCallEvent<InitalLuckCall> {
    public InitalLuckEvent() {
        super(1);
    }

    @Override
    public void onRsultSuccess(String data) {
        // The timeout is cancelled first, so the original request cannot time out while the
        // chained request runs.
        cancelFunTimeout();
        String lockId = getMarkValue(data, "LockID");
        String lockPublicKey = getMarkValue(data, "LockPublicKey");
        L.e(this, "usb交换公钥成功：" + lockPublicKey);
        DwLuckHelper.getInstance().setCommonKey(lockId, lockPublicKey, new ThisGetCommKeyCall());
    }

    private void cancelFunTimeout() {
        if (funCall == null) return;
        ILockFun lockFun = funCall.getFun();
        if (lockFun == null) return;
        lockFun.cancelTimeOut();
    }

    @Override
    protected InitalLockResult createResult(String result) {
        return new InitalLockResult(result);
    }

    /**
     * Forwards only timeout and failure of the chained request to the original funCall. onSuccess
     * calls super only, so funCall is not notified of success here.
     */
    private class ThisGetCommKeyCall extends SetCommonKeyCall {
        @Override
        public void onTimeOut() {
            super.onTimeOut();
            if (funCall == null) return;
            funCall.onTimeOut();
        }

        @Override
        public void onSuccess(SetCommonKeyResult result) {
            super.onSuccess(result);
        }

        @Override
        public void onFaile(String des) {
            super.onFaile(des);
            if (funCall == null) return;
            funCall.onFaile(des);
        }
    }
}
