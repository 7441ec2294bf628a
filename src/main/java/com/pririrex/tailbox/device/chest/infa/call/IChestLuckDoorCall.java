/*
 * Callbacks for a door wait: turned on, turned off, or timed out.
 */
package com.pririrex.tailbox.device.chest.infa.call;

public interface IChestLuckDoorCall {
    void onTurnOn();
    void onTurnOff();
    void onTimeOut();
}
