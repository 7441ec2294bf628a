/*
 * Callbacks for a pole wait: turned on, turned off, or timed out.
 */
package com.pririrex.tailbox.device.chest.infa.call;

public interface IChestLuckPoleCall {
    void onTurnOn();
    void onTurnOff();
    void onTimeOut();
}
