/*
 * Cancellation handle for queued tasks; waiting loops poll isCancel to stop early.
 */
package com.draratra.biofinglerlibrary;

public interface IOperate {
    void cancel();
    boolean isCancel();
}
