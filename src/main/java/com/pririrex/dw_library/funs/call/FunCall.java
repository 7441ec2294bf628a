/*
 * Callback contract with three outcomes: a typed success value, a timeout, or a failure message.
 */
package com.pririrex.dw_library.funs.call;

public interface FunCall<T> {
    void onSuccess(T msg);
    void onTimeOut();
    void onFaile(String msg);
}
