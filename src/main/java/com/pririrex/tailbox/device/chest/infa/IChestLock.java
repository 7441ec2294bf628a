/*
 * Lock contract, generic over its callback type T; open reports its result or a timeout to T.
 */
package com.pririrex.tailbox.device.chest.infa;

import com.pririrex.tailbox.device.chest.infa.call.IChestLuckExecuteCall;

public interface IChestLock<T extends IChestLuckExecuteCall> extends IOpenStatus{

    void open(T chestCall);
}
