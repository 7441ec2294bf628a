// Stand-in for the ZK biometric core's USB link (com.zkteco.android.biometric.core, renamed here to com.quanetia; not served by any registry): finds the sensor among the attached USB devices by VID/PID through UsbManager, needs the app's permission for it, and, having no USB endpoints to drive on a host, carries its packets to the simulated sensor (SimulatedZKSensor).
package com.quanetia.android.biometric.core.device;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.quanetia.android.biometric.core.exception.BiometricTransportException;
import com.quanetia.android.biometric.core.utils.ParameterHelper;

import java.util.Map;

public class UsbTransportDevice extends TransportDevice {
    private final Context context;
    private final int vid;
    private final int pid;
    private volatile SimulatedZKSensor sensor;
    private volatile boolean connectExcepted = false;

    public UsbTransportDevice(Context context, Map<String, Object> params) {
        this.context = context;
        this.vid = intParam(params, ParameterHelper.PARAM_KEY_VID);
        this.pid = intParam(params, ParameterHelper.PARAM_KEY_PID);
    }

    private static int intParam(Map<String, Object> params, String key) {
        Object v = params == null ? null : params.get(key);
        return v instanceof Number ? ((Number) v).intValue() : -1;
    }

    private UsbManager usbManager() {
        return context == null ? null : (UsbManager) context.getSystemService(Context.USB_SERVICE);
    }

    private UsbDevice findDevice() {
        UsbManager manager = usbManager();
        if (manager == null || manager.getDeviceList() == null) {
            return null;
        }
        for (UsbDevice device : manager.getDeviceList().values()) {
            if (device.getVendorId() == vid && device.getProductId() == pid) {
                return device;
            }
        }
        return null;
    }

    @Override
    public TransportType getType() {
        return TransportType.USB;
    }

    @Override
    public void init() throws BiometricTransportException {
        if (findDevice() == null) {
            connectExcepted = true;
            throw new BiometricTransportException("USB device " + vid + "/" + pid + " not found",
                    BiometricTransportException.DEVICE_NOT_FOUND);
        }
    }

    @Override
    public void open(int index) throws BiometricTransportException {
        UsbDevice device = findDevice();
        if (device == null) {
            connectExcepted = true;
            throw new BiometricTransportException("USB device " + vid + "/" + pid + " not found",
                    BiometricTransportException.DEVICE_NOT_FOUND);
        }
        if (!usbManager().hasPermission(device)) {
            throw new BiometricTransportException("no permission for USB device " + device.getDeviceName(),
                    BiometricTransportException.NO_PERMISSION);
        }
        // No UsbDeviceConnection is opened and no interface is claimed, as a real Android USB link
        // must; opening only attaches this object to the one shared simulated sensor.
        sensor = SimulatedZKSensor.connect();
        connectExcepted = false;
    }

    @Override
    public void close(int index) throws BiometricTransportException {
        sensor = null;
    }

    @Override
    public void free(int index) throws BiometricTransportException {
    }

    @Override
    public void destroy() {
        sensor = null;
    }

    /** The link holds only while the device stays attached. */
    private SimulatedZKSensor link() throws BiometricTransportException {
        SimulatedZKSensor s = sensor;
        if (s == null) {
            throw new BiometricTransportException("USB device not opened", BiometricTransportException.NOT_OPENED);
        }
        if (findDevice() == null) {
            sensor = null;
            connectExcepted = true;
            throw new BiometricTransportException("USB device removed", BiometricTransportException.DEVICE_NOT_FOUND);
        }
        return s;
    }

    /**
     * Index and timeout are ignored: the call never waits and returns 0 at once when no reply is
     * queued, where an Android USB bulk transfer blocks up to its timeout.
     */
    @Override
    public int read(int index, byte[] buffer, int length, int timeout) throws BiometricTransportException {
        return link().read(buffer, length);
    }

    /**
     * The full length is always reported as sent, even when the sensor drops a malformed packet,
     * where an Android bulk transfer returns a negative count on failure.
     */
    @Override
    public int write(int index, byte[] buffer, int length, int timeout) throws BiometricTransportException {
        link().receive(buffer, length);
        return length;
    }

    @Override
    public int control(int index, byte[] buffer, int length, int timeout) throws BiometricTransportException {
        link().receive(buffer, length);
        return length;
    }

    @Override
    public boolean isConnectExcepted() {
        return connectExcepted;
    }

    @Override
    public void setCtlRetryFlag(boolean retry) {
    }
}
