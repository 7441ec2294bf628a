// Stand-in for the ZK biometric core (com.zkteco.android.biometric.core, renamed here to com.quanetia; not served by any registry): base of a device, holding its link and the lock its commands take.
package com.quanetia.android.biometric.core.device;

import android.content.Context;

import com.quanetia.android.biometric.core.exception.BiometricTransportException;

import java.util.Map;

public abstract class BiometricDevice implements BiometricInterface {
    /** Commands and replies share buffers, so each exchange holds this lock. */
    protected final Object deviceLock = new Object();
    protected TransportDevice transportDevice;
    protected Context context;
    protected TransportType transportType;
    protected Map<String, Object> params;

    public BiometricDevice() {
    }

    public BiometricDevice(Context context, TransportType transportType, Map<String, Object> params) {
        this.context = context;
        this.transportType = transportType;
        this.params = params;
        this.transportDevice = transportType == TransportType.USB
                ? new UsbTransportDevice(context, params)
                : new UnsupportedTransport(transportType);
    }

    /** Links the stand-in does not carry: every use fails as a transport error. */
    private static final class UnsupportedTransport extends TransportDevice {
        private final TransportType type;

        UnsupportedTransport(TransportType type) {
            this.type = type;
        }

        private BiometricTransportException unsupported() {
            return new BiometricTransportException("transport " + type + " not supported",
                    BiometricTransportException.NOT_SUPPORTED);
        }

        @Override
        public TransportType getType() {
            return type;
        }

        @Override
        public void init() throws BiometricTransportException {
            throw unsupported();
        }

        @Override
        public void open(int index) throws BiometricTransportException {
            throw unsupported();
        }

        @Override
        public void close(int index) {
        }

        @Override
        public void free(int index) {
        }

        @Override
        public void destroy() {
        }

        @Override
        public int read(int index, byte[] buffer, int length, int timeout) throws BiometricTransportException {
            throw unsupported();
        }

        @Override
        public int write(int index, byte[] buffer, int length, int timeout) throws BiometricTransportException {
            throw unsupported();
        }

        @Override
        public int control(int index, byte[] buffer, int length, int timeout) throws BiometricTransportException {
            throw unsupported();
        }

        @Override
        public boolean isConnectExcepted() {
            return false;
        }

        @Override
        public void setCtlRetryFlag(boolean retry) {
        }
    }
}
