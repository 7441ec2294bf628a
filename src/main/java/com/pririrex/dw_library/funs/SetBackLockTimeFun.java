/*
 * Sets a lock's timeout parameter. start passes the base gate and lock id check, stores the value,
 * logs it and sends LockParameAss.getLockTimeOutP through xmlCtrl. getTime returns the stored
 * value.
 */
package com.pririrex.dw_library.funs;

import com.pririrex.dw_library.LockEventCartridge;
import com.pririrex.dw_library.LockParameAss;
import com.pririrex.dw_library.event.SetBackLuckTimeEvent;
import com.pririrex.dw_library.funs.base.BaseLockFun;
import com.pririrex.dw_library.funs.call.SetBackLuckTimeCall;
import com.pririrex.dw_library.utils.L;
import com.eh.ehlocksdk.ctrl.xmlCtrl;

public class SetBackLockTimeFun extends BaseLockFun<SetBackLuckTimeEvent, SetBackLuckTimeCall>{
    /**
     * Stays 0 until the first accepted start. A start refused by either check leaves the earlier
     * value in place.
     */
    int time=0;

    public SetBackLockTimeFun(LockEventCartridge eventCartridge) {
        super(new SetBackLuckTimeEvent(),eventCartridge);
        setTimeout(1000*5);
    }


    public void start(String lockId,int time){
        if(!super.start()) return;
        if(!checkLuckId(lockId))return;

        this.time=time;
        L.e(this,"设置参数 "+time);
        xmlCtrl.getInstance().requestLock(LockParameAss.getLockTimeOutP(lockId,time));
    }

    public int getTime() {
        return time;
    }
}
