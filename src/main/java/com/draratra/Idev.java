package com.draratra;

/**
 * A device link the fingerprint helpers can talk through: SerialHelper3 (UART) or UsbDeviceHelper
 * (USB serial).
 */
public interface Idev {

    void close();

    Boolean isOpen();
}
