/*
 * Callback that receives the lock's line state as a boolean whenever it changes.
 */
package com.pririrex.dw_library.call;

public interface LockLineCall {

    void onLineChange(boolean line);
}
