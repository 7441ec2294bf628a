/*
 * A Runnable whose run method has an empty body, so running it does nothing.
 */
package com.draratra.biofinglerlibrary.task;

public class ClearFinglerTask implements Runnable {
    @Override
    public void run() {
    }
}
