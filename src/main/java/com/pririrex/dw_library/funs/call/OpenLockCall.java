/*
 * Abstract callback for opening a lock. Its tag strings name the steps, a plain timeout is
 * reported as openLock, and every subclass must handle the lock-closed event.
 */
package com.pririrex.dw_library.funs.call;

import com.pririrex.dw_library.funs.base.BaseFunCall;
import com.pririrex.dw_library.funs.bean.OpenLockResult;

public abstract class OpenLockCall extends BaseFunCall<OpenLockResult> {
    public static String openLock = "openLock";
    public static String sendTempUserID = "sendTempUserID";
    public static String receiverRandomCode = "receiverRandomCode";
    public static String sendOTCCode = "sendOTCCode";
    public static String ApplyBLELockOTC = "ApplyBLELockOTC";
    /**
     * Routes to the via overload, whose default body does nothing, so a subclass must override
     * that overload to react to timeouts.
     */
    @Override
    public void onTimeOut() {
        onTimeOut(openLock);
    }

    /**
     * @param via 来源哪个action
     */
    public void onTimeOut(String via) {

    }

    /**锁已经关闭*/
    public abstract void onLuckClosed();
}
