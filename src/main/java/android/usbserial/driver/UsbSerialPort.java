/*
 * Contract for one serial port: open() it with a connection, optionally set the line parameters,
 * then do timed read() and write() calls until close(); isOpen() tells which phase the port is in.
 */
package android.usbserial.driver;

import android.hardware.usb.UsbDeviceConnection;

import java.io.IOException;

/**
 * @describe 驱动提供的一个串口：打开、设参数、带超时的读写
 */
public interface UsbSerialPort {

    void open(UsbDeviceConnection connection) throws IOException;

    /**
     * @param stopBits 1、2，或 3 表示 1.5 位
     * @param parity   0 无 1 奇 2 偶 3 标记 4 空格
     */
    void setParameters(int baudRate, int dataBits, int stopBits, int parity) throws IOException;

    /**
     * @return 读到的字节数，超时为 0
     */
    int read(byte[] dest, int timeoutMillis) throws IOException;

    void write(byte[] src, int timeoutMillis) throws IOException;

    void close() throws IOException;

    boolean isOpen();
}
