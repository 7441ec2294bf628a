/*
 * Listener for a registration run: RegisterTask calls onStep with a zero-based sample index before
 * each placement, onMessage for prompts and onRegisterFrature with the collected templates and
 * their count.
 */
package com.draratra.biofinglerlibrary.call;

public interface RegisterCall extends ImagerCall {

    void onStep(int step);
    void onMessage(String msg);
    void onUnOpen();
    void onBusy();
    void onRegisterFrature(byte[] feature, int count);
}
