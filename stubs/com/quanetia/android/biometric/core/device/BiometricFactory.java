// Stand-in for the ZK biometric core (com.zkteco.android.biometric.core, renamed here to com.quanetia; not served by any registry): builds devices by class name and keeps the last one of each class.
package com.quanetia.android.biometric.core.device;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class BiometricFactory {
    private static final Map<String, BiometricDevice> devices = new HashMap<>();

    protected BiometricFactory() {
    }

    private static BiometricDevice newDevice(String cls, Context context, TransportType type, Map<String, Object> params) {
        try {
            Class<?> c = Class.forName(cls, true, BiometricFactory.class.getClassLoader());
            return (BiometricDevice) c.getConstructor(Context.class, TransportType.class, Map.class)
                    .newInstance(context, type, params);
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new IllegalArgumentException("cannot create biometric device " + cls, e);
        }
    }

    /** Creates the device and keeps it, under its class name, for getExistingBiometricDevice. */
    public static BiometricDevice createBiometricDevice(String cls, Context context, TransportType type, Map<String, Object> params) {
        BiometricDevice device = newDevice(cls, context, type, params);
        synchronized (devices) {
            devices.put(cls, device);
        }
        return device;
    }

    /** Creates a device that is not kept. */
    public static BiometricDevice createBiometricDevice2(String cls, Context context, TransportType type, Map<String, Object> params) {
        return newDevice(cls, context, type, params);
    }

    public static BiometricDevice getExistingBiometricDevice(String key) {
        synchronized (devices) {
            return devices.get(key);
        }
    }

    /** Destroys the device and forgets it. */
    public static void destroy(BiometricDevice device) {
        if (device == null) {
            return;
        }
        synchronized (devices) {
            devices.values().remove(device);
        }
        device.destroy();
    }
}
