/*
 * Finger callback base that turns an init failure or a connection failure into a device power
 * shutdown: each failure is logged through FingerLogHelper, then powerShutdown runs after a 500 ms
 * delay.
 */
package com.pririrex.tailbox.device.fingler;

import com.pririrex.fingerlibrary.BaseFingerCall;
import com.pririrex.fingerlibrary.FingerHelper;
import com.pririrex.tailbox.device.boot.ShutReboot;
import com.pririrex.tailbox.log.FingerLogHelper;
import com.draratra.mvplibrary.utils.RxUtils;

public abstract class MyFingerBaseCall extends BaseFingerCall {

    public MyFingerBaseCall() {
        super();
    }

    public MyFingerBaseCall(FingerHelper fingerHelper) {
        super(fingerHelper);
    }

    @Override
    public void onFingerInitFailed(int initProSeriaResult) {

        FingerLogHelper.INSTANCE.log("onFingerInitFailed");
        RxUtils.delyRun(()->{
            reboot();
        },500L);
    }

    /**
     * Calls ShutReboot's powerShutdown; both failure handlers share this method.
     */
    private void reboot() {
        ShutReboot.getInstance().powerShutdown();
    }

    @Override
    public void onFingerConnectFailed() {


        // Follows the same log-then-delayed-shutdown path as an init failure.
        FingerLogHelper.INSTANCE.log("onFingerConnectFailed");
        RxUtils.delyRun(()->{
            reboot();
        },500L);
    }
}
