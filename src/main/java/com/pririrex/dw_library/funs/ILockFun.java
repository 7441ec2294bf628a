package com.pririrex.dw_library.funs;

/**
 * Contract for a lock operation whose pending timeout can be cancelled.
 */
public interface ILockFun {

    void cancelTimeOut();

}
