// Stand-in for the ZK biometric core (com.zkteco.android.biometric.core, renamed here to com.quanetia; not served by any registry): the link a device's packets travel over.
package com.quanetia.android.biometric.core.device;

import com.quanetia.android.biometric.core.exception.BiometricTransportException;

/**
 * Byte link to one device. control and write send a whole packet; read returns what the device
 * has queued (at most one packet per call, 0 when nothing is waiting).
 */
public abstract class TransportDevice {

    public abstract TransportType getType();

    public abstract void init() throws BiometricTransportException;

    public abstract void open(int index) throws BiometricTransportException;

    public abstract void close(int index) throws BiometricTransportException;

    public abstract void free(int index) throws BiometricTransportException;

    public abstract void destroy();

    public abstract int read(int index, byte[] buffer, int length, int timeout) throws BiometricTransportException;

    public abstract int write(int index, byte[] buffer, int length, int timeout) throws BiometricTransportException;

    public abstract int control(int index, byte[] buffer, int length, int timeout) throws BiometricTransportException;

    /** true when the last operation failed because the device went away */
    public abstract boolean isConnectExcepted();

    public abstract void setCtlRetryFlag(boolean retry);
}
