/*
 * Callback for lock initialisation whose timeout and failure go through overloads that carry a via
 * tag. The plain timeout uses initLock and the plain failure uses "default", and only the failure
 * path reaches BaseFunCall.
 */
package com.pririrex.dw_library.funs.call;

import com.pririrex.dw_library.funs.base.BaseFunCall;
import com.pririrex.dw_library.funs.bean.InitalLockResult;
import com.pririrex.dw_library.utils.L;

public class InitalLuckCall extends BaseFunCall<InitalLockResult> {
    public static String initLock = "initLock";
    public static String exchangePublicKey = "exchangePublicKey";
    public static String applyCommKey = "applyCommKey";
    public static String applyOTCKey = "applyOTCKey";

    /**
     * Always reports initLock as the source; other tags come only from direct calls to the
     * one-argument overload.
     */
    @Override
    public void onTimeOut() {
        onTimeOut(initLock);
    }

    public void onTimeOut(String via) {
        L.e("onTimeOut:"+via);
    }

    @Override
    public void onFaile(String msg) {
        onFaile("default",msg);
    }

    /**
     * The via tag is ignored at this level; only msg is handed to the base class.
     */
    public void onFaile(String via, String msg) {
        super.onFaile(msg);
    }
}
