/*
 * Adds a failure report, carrying a message, to the lock execute callback.
 */
package com.pririrex.tailbox.device.chest.dw;

import com.pririrex.tailbox.device.chest.infa.call.IChestLuckExecuteCall;

public interface DwLockExecuteCall extends IChestLuckExecuteCall {
    void onFailed(String s);
}
