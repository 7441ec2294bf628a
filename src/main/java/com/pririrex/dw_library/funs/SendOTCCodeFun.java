/*
 * Sends a one-time code to a lock. start takes the lock id and code, passes the base gate and lock
 * id check, then sends the LockParameAss.getSendOTCCode string through requestLockStr.
 */
package com.pririrex.dw_library.funs;

import com.pririrex.dw_library.LockEventCartridge;
import com.pririrex.dw_library.LockParameAss;
import com.pririrex.dw_library.event.SendOTCCodeEvent;
import com.pririrex.dw_library.funs.base.BaseLockFun;
import com.pririrex.dw_library.funs.call.SendOTCCodeCall;

public class SendOTCCodeFun extends BaseLockFun<SendOTCCodeEvent, SendOTCCodeCall>  {


    public SendOTCCodeFun(LockEventCartridge eventCartridge) {
        super(new SendOTCCodeEvent(), eventCartridge);
        // 10000 is ten times the status query's value, the same as SetOTCKeyFun uses.
        setTimeout(10000);
    }

    public void start(String luckId,String otcCode){
        if(!super.start()) return;

        if(!checkLuckId(luckId))return;

        requestLockStr(LockParameAss.getSendOTCCode(luckId,otcCode));
    }
}
