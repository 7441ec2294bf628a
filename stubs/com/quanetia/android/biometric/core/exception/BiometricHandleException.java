// Stand-in for the ZK biometric core (com.zkteco.android.biometric.core, renamed here to com.quanetia; not served by any registry): base of the SDK's checked exceptions.
package com.quanetia.android.biometric.core.exception;

/**
 * A failure with a fixed internal code of the SDK layer that raised it and, where a lower call
 * reported one, that call's own error code (0 when there is none).
 */
public class BiometricHandleException extends Exception {
    private final int internalErrorCode;
    private final int errorCode;

    public BiometricHandleException(String message, int internalErrorCode) {
        this(message, internalErrorCode, 0);
    }

    public BiometricHandleException(String message, int internalErrorCode, int errorCode) {
        super(message);
        this.internalErrorCode = internalErrorCode;
        this.errorCode = errorCode;
    }

    public int getInternalErrorCode() {
        return internalErrorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + ": " + getMessage() + " (internal " + internalErrorCode
                + ", error " + errorCode + ")";
    }
}
