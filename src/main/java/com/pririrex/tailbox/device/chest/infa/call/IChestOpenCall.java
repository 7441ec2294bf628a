/*
 * Chest-open progress: pole on and off, door opened, chest closed, lock result, and timeout.
 */
package com.pririrex.tailbox.device.chest.infa.call;

public interface IChestOpenCall {
    void onPoleTurnOn();

    void onPoleTurnOff();

    void onDoorOpend();

    void onChestClose();

    void onLuckOpend(boolean isOpend, String failMsg);
    void onTimeOut();
}
