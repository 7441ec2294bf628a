/*
 * Shared base for the door, lock and pole: open state, an adjustable timeout, and cancel.
 */
package com.pririrex.tailbox.device.chest.infa;

public interface IOpenStatus {

    boolean isOpen();
    int getTimeOut();
    void setTimeOut(int time);
    void cancel();
}
