/*
 * Immutable record tying a USB device to the serial driver found for it and a port number, so one
 * serial port can be passed around as a single value.
 */
package android.usbserial.helper;

import android.hardware.usb.UsbDevice;
import android.usbserial.driver.UsbSerialDriver;

/**
 * @describe 一个 USB 串口：设备、驱动及其口序号
 */
public class DeviceInfo {

    private final UsbDevice device;
    private final int port;
    private final UsbSerialDriver driver;

    public DeviceInfo(UsbDevice device, int port, UsbSerialDriver driver) {
        this.device = device;
        this.port = port;
        this.driver = driver;
    }

    public UsbDevice getDevice() {
        return device;
    }

    public int getPort() {
        return port;
    }

    public UsbSerialDriver getDriver() {
        return driver;
    }
}
