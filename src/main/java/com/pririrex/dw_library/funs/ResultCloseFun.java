/*
 * Requests a lock's close result. start runs the base gate, then the lock id check, then
 * localCancelTimeOut, and sends the string from LockParameAss.getResultCloseCode through
 * requestLockStr.
 */
package com.pririrex.dw_library.funs;

import com.pririrex.dw_library.LockEventCartridge;
import com.pririrex.dw_library.LockParameAss;
import com.pririrex.dw_library.event.ResultCloseEvent;
import com.pririrex.dw_library.funs.base.BaseLockFun;
import com.pririrex.dw_library.funs.call.ResultCloseCall;

public class ResultCloseFun extends BaseLockFun<ResultCloseEvent, ResultCloseCall>{
    public ResultCloseFun(LockEventCartridge eventCartridge) {
        super(new ResultCloseEvent(),eventCartridge);
    }

    public void start(String lockId){
        if(!super.start()) return;

        if(!checkLuckId(lockId))return;

        // localCancelTimeOut runs only after both checks have passed, and always before the send.
        localCancelTimeOut();
        requestLockStr(LockParameAss.getResultCloseCode(lockId));


    }
}
