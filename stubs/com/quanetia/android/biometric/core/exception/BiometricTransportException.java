// Stand-in for the ZK biometric core (com.zkteco.android.biometric.core, renamed here to com.quanetia; not served by any registry): failure of the link to the device.
package com.quanetia.android.biometric.core.exception;

/**
 * Raised by a transport (USB link) when the device is missing, not permitted, or not open.
 * Internal codes of the link run from -10001.
 */
public class BiometricTransportException extends BiometricHandleException {
    public static final int DEVICE_NOT_FOUND = -10001;
    public static final int NO_PERMISSION = -10002;
    public static final int NOT_OPENED = -10003;
    public static final int NOT_SUPPORTED = -10004;

    public BiometricTransportException(String message, int internalErrorCode) {
        super(message, internalErrorCode);
    }

    public BiometricTransportException(String message, int internalErrorCode, int errorCode) {
        super(message, internalErrorCode, errorCode);
    }
}
