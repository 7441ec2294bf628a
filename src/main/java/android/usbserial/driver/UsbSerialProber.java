/*
 * Chooses a driver for a USB device: the shared, stateless prober returns a new CDC-ACM driver as
 * soon as any interface has the CDC-data class, and null for devices with none.
 */
package android.usbserial.driver;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;

/**
 * @describe 为 USB 设备找串口驱动；本库只带 CDC-ACM 通用驱动
 */
public class UsbSerialProber {

    private static final UsbSerialProber DEFAULT = new UsbSerialProber();

    public static UsbSerialProber getDefaultProber() {
        return DEFAULT;
    }

    /**
     * 设备带 CDC 数据接口时返回 CDC-ACM 驱动，否则 null
     */
    public UsbSerialDriver probeDevice(UsbDevice usbDevice) {
        for (int i = 0; i < usbDevice.getInterfaceCount(); i++) {
            if (usbDevice.getInterface(i).getInterfaceClass() == UsbConstants.USB_CLASS_CDC_DATA) {
                return new CdcAcmSerialDriver(usbDevice);
            }
        }
        return null;
    }
}
