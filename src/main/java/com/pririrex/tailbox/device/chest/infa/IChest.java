/*
 * Chest contract: open and waitDoorOpen both report to an IChestOpenCall; it also exposes the
 * timeout, status queries and cancel.
 */
package com.pririrex.tailbox.device.chest.infa;

import com.pririrex.tailbox.device.chest.infa.call.IChestOpenCall;

public interface IChest {
    int getTimeOut();

    boolean isOpDev();

    int openStatus();

    void open(IChestOpenCall iChestCall);
    void waitDoorOpen(IChestOpenCall iChestCall);
    void cancel();
}
