/*
 * Chest door contract whose waitOpen reports to an IChestLuckDoorCall, on top of the IOpenStatus
 * queries.
 */
package com.pririrex.tailbox.device.chest.infa;

import com.pririrex.tailbox.device.chest.infa.call.IChestLuckDoorCall;

public interface IChestDoor extends IOpenStatus{

    void waitOpen(IChestLuckDoorCall iChestLuckDoorCall);
}
