/*
 * Pole contract whose waitOpen reports turn-on, turn-off and timeout to an IChestLuckPoleCall.
 */
package com.pririrex.tailbox.device.chest.infa;

import com.pririrex.tailbox.device.chest.infa.call.IChestLuckPoleCall;

public interface IChestLuckPole extends IOpenStatus{

    void waitOpen(IChestLuckPoleCall iChestLuckPoleCall);

}
