package com.quanetia.android.biometric.module.fingerprint;

/**
 * Callback with no arguments for reporting a fingerprint module exception.
 */
public interface FingerprintExceptionListener {
    public abstract void OnException();
}
