/*
 * Opens a serial device through a native library and exposes it as a pair of Java streams. The
 * static block loads the library before any native method can run. The six-argument constructor
 * calls native open and throws IOException when it returns null. Otherwise it wraps the returned
 * descriptor in both an input and an output stream. The shorter constructors fill in defaults: 8
 * data bits, 1 stop bit, no parity, flags 0, 9600 baud and device /dev/ttyS1.
 */
package android.serialport;

import android.util.Log;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SerialPort2 {

    private static final String TAG = "SerialPort2";

    private FileDescriptor mFd;
    private FileInputStream mFileInputStream;
    private FileOutputStream mFileOutputStream;

    static {
        System.loadLibrary("SerialPort_tao");
    }

    // 指定串口名 波特率 数据位 停止位 校验 标志
    public SerialPort2(String port, int baudrate, int dataBits, int stopBits,
                       char parity, int flags) throws SecurityException, IOException {
        /* Open the serial port */
        mFd = open(port, baudrate, dataBits, stopBits, parity, flags);
        System.err.println("mfd:" + mFd);
        if (mFd == null) {
            Log.e(TAG, "native open returns null");
            throw new IOException();
        }
        // Both streams wrap the same descriptor, so reads and writes go to one open device.
        mFileInputStream = new FileInputStream(mFd);
        mFileOutputStream = new FileOutputStream(mFd);
    }

    // Getters
    public InputStream getInputStream() {
        return mFileInputStream;
    }

    public OutputStream getOutputStream() {
        return mFileOutputStream;
    }

    private native static FileDescriptor open(String path, int baudrate,
                                              int flags);

    private native static FileDescriptor open(String port, int baudrate,
                                              int dataBits, int stopBits, char parity, int flags);

    public native void close();

    // 指定串口名 波特率 标志, 其余 8 1 N
    public SerialPort2(String port, int baudrate, int flags) throws Throwable {
        // The flags value is passed through unchanged, and only the line format is fixed at 8, 1,
        // N.
        this(port, baudrate, 8, 1, 'N', flags);
    }

    // 指定串口名 波特率, 其余 8 1 N 0
    public SerialPort2(String port, int baudrate) throws Throwable {
        this(port, baudrate, 8, 1, 'N', 0);
    }

    // 串口 9600 8 1 n 0
    public SerialPort2(String port) throws Throwable {
        this(port, 9600, 8, 1, 'N', 0);
    }

    //波特率 8 1 n 0

    public SerialPort2(int baudrate) throws Throwable {
        this("/dev/ttyS1", baudrate, 8, 1, 'N', 0);
    }

    // 默认串口 9600 8 1 n 0
    public SerialPort2() throws Throwable {
        this("/dev/ttyS1", 9600, 8, 1, 'N', 0);
    }

}
