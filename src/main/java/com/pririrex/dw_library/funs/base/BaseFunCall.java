/*
 * Base callback linked to a lock command. Success or failure stops that command's timeout through
 * the linked fun; a timeout is only logged.
 */
package com.pririrex.dw_library.funs.base;

import com.pririrex.dw_library.funs.ILockFun;
import com.pririrex.dw_library.funs.call.FunCall;
import com.pririrex.dw_library.utils.L;

/**
 * 各种功能的回调基础类,可手动设置给FUN回调,具体调用给实现类
 */
public abstract class BaseFunCall<T> implements FunCall<T> {
    /**
     * Set by BaseLockFun.setFunCall. While it is null, onSuccess and onFaile stop no timer.
     */
    ILockFun fun;

    public void setFun(ILockFun fun) {
        this.fun = fun;
    }

    public ILockFun getFun() {
        return fun;
    }

    /**
     * Subclasses that override this must call super, or the command's timer keeps running and
     * later fires onTimeOut.
     */
    @Override
    public void onSuccess(T t) {
        if (fun != null) fun.cancelTimeOut();
    }

    @Override
    public void onFaile(String mark) {
        if (fun != null) fun.cancelTimeOut();
    }

    @Override
    public void onTimeOut() {
        L.e(this, "onTimeOut");
    }

}
