/*
 * Asks a lock for its status. start stops if super.start returns false, then sends the string from
 * LockParameAss.GetLockStatus straight through xmlCtrl. Unlike the other request functions, it
 * runs no lock id check first.
 */
package com.pririrex.dw_library.funs;

import com.pririrex.dw_library.LockEventCartridge;
import com.pririrex.dw_library.LockParameAss;
import com.pririrex.dw_library.event.QueryLockStatusEvent;
import com.pririrex.dw_library.funs.base.BaseLockFun;
import com.pririrex.dw_library.funs.call.QueryLuckStatusCall;
import com.eh.ehlocksdk.ctrl.xmlCtrl;

public class QueryLockStatusFun extends BaseLockFun<QueryLockStatusEvent,QueryLuckStatusCall> {
    public QueryLockStatusFun(LockEventCartridge eventCartridge) {
        super(new QueryLockStatusEvent(),eventCartridge );
        // 1000 is one tenth of the 10000 set by the OTC send and OTC key functions.
        setTimeout(1000);
    }

    public void start(String lockid){
        if(!super.start()) return;
        xmlCtrl.getInstance().requestLock( LockParameAss.GetLockStatus(lockid));
    }

}
