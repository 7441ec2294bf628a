package com.draratra;

/**
 * Device handle for the fingerprint helpers: implemented by SerialHelper3 (serial port) and
 * UsbDeviceHelper (USB serial). close and isOpen have defaults because UsbDeviceHelper has neither.
 */
public interface Idev {

    default void close() {
    }

    default Boolean isOpen() {
        return false;
    }
}
