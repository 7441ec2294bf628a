/*
 * Callback for a lock opening: opened, lock closed, or timed out.
 */
package com.pririrex.tailbox.device.chest.infa.call;

public interface IChestLuckOpenCall {
    void onOpend();
    void onLuckClose();
    void onTimeOut();

}
