/*
 * Turns the success callback that carries a result into a no-argument one for subclasses to
 * override.
 */
package com.pririrex.dw_library.funs.call;

import com.pririrex.dw_library.funs.bean.InitalLockResult;

/**
 * 初始化锁回调：不关心结果内容，只通知成功
 */
public class InitLockCall extends InitalLuckCall {

    @Override
    public void onSuccess(InitalLockResult msg) {
        super.onSuccess(msg);
        onSuccess();
    }

    public void onSuccess() {

    }
}
