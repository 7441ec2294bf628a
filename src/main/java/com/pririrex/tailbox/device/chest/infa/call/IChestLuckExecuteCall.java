/*
 * Lock result callback: whether it opened, with a failure message, or a timeout.
 */
package com.pririrex.tailbox.device.chest.infa.call;

public interface IChestLuckExecuteCall {

    void onOpenExecute(boolean isOpend, String fail);
    void onTimeOut();
}
