/*
 * Callback for setting the lock's close time. On success it stores the requested time as the
 * shared close time in BaseLockFun, and a timeout is only logged.
 */
package com.pririrex.dw_library.funs.call;

import com.pririrex.dw_library.funs.SetBackLockTimeFun;
import com.pririrex.dw_library.funs.base.BaseFunCall;
import com.pririrex.dw_library.funs.base.BaseLockFun;
import com.pririrex.dw_library.funs.bean.SetBackLockTimeResult;
import com.pririrex.dw_library.utils.L;

public class SetBackLuckTimeCall extends BaseFunCall<SetBackLockTimeResult> {


    @Override
    public void onTimeOut() {
        L.e(this,"onTimeOut");
    }

    @Override
    public void onSuccess(SetBackLockTimeResult msg) {
        super.onSuccess(msg);
        // The time comes from the sending function, not from the result. getFun must therefore
        // return a SetBackLockTimeFun, or the cast throws ClassCastException after super.onSuccess
        // has already run.
        int time=((SetBackLockTimeFun)getFun()).getTime();
        BaseLockFun.setCloseTime(time);
    }


}
