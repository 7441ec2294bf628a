// Stand-in for the ZK biometric core (com.zkteco.android.biometric.core, renamed here to com.quanetia; not served by any registry): the kinds of link to a device.
package com.quanetia.android.biometric.core.device;

public enum TransportType {
    USB,
    SERIALPORT
}
