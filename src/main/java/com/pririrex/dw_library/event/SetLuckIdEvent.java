/*
 * Handles code 5000 using the raw base type, with success decided by zeroRetCodeSuccess.
 * createResult returns null, and both outcome handlers have empty bodies, so they deliver nothing.
 */
package com.pririrex.dw_library.event;

import com.pririrex.dw_library.BaseLockCallEvent;

/**
 * 设置锁具id
 */
public class SetLuckIdEvent extends BaseLockCallEvent {

    public SetLuckIdEvent() {
        super(5000);
    }

    @Override
    protected boolean checkSuccess(String result) {
        return zeroRetCodeSuccess(result);
    }

    @Override
    protected Object createResult(String data) {
        return null;
    }

    @Override
    public void onRsultSuccess(String result) {

    }

    @Override
    public void onRsultFailed(String des) {

    }
}
