/*
 * Requests a lock's random-code result. It runs the same gate, lock id check and
 * localCancelTimeOut as the close result, but it sends through xmlCtrl directly.
 */
package com.pririrex.dw_library.funs;

import com.pririrex.dw_library.LockEventCartridge;
import com.pririrex.dw_library.LockParameAss;
import com.pririrex.dw_library.event.ResultRandomCodeEvent;
import com.pririrex.dw_library.funs.base.BaseLockFun;
import com.pririrex.dw_library.funs.call.ResultRandomCodeCall;
import com.eh.ehlocksdk.ctrl.xmlCtrl;

public class ResultRandomCodeFun extends BaseLockFun<ResultRandomCodeEvent, ResultRandomCodeCall>{

    public ResultRandomCodeFun(LockEventCartridge eventCartridge) {
        super(new ResultRandomCodeEvent(),eventCartridge);
    }

    public void start(String lockId){
        if(!super.start()) return;

        if(!checkLuckId(lockId))return;

        localCancelTimeOut();

        // Unlike ResultCloseFun, cancelTimeOut and resetStartIng follow the request in this same
        // call, so both run as soon as requestLock returns.
        xmlCtrl.getInstance().requestLock( LockParameAss.getResultRandomCode(lockId));
        cancelTimeOut();
        resetStartIng();
    }
}
