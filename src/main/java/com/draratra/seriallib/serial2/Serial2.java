/*
 * Wraps one SerialPort2, opened with a SerialBuild's settings, and offers blocking byte I/O on its
 * two streams. openSerilal must succeed before any read or write has a stream to use. close drops
 * the port and the streams, so isOpen turns false again. The write and all three reads are
 * synchronized on the instance, so one caller's timed read holds off another caller's send until
 * it returns.
 */
package com.draratra.seriallib.serial2;

import android.serialport.SerialPort2;
import android.usbserial.helper.SerialBuild;

import java.io.InputStream;
import java.io.OutputStream;

public class Serial2 {

    /**
     * 串口 io 操作
     */
    private InputStream port2InputStream;
    private OutputStream port2OutputStream;


    private SerialBuild serialBuild;
    private SerialPort2 serialPort2;

    public Serial2(SerialBuild serialBuild) {
        this.serialBuild = serialBuild;
    }

    public boolean openSerilal() {
        try {
            // Any failure while opening the port or fetching its streams is printed and returned
            // as false, including a Throwable that is not an Exception; fields assigned before the
            // failure stay set.
            serialPort2 = new SerialPort2(serialBuild.getDevicePath(), serialBuild.getBaudRate(), serialBuild.getDataBits(), serialBuild.getStopBits(), serialBuild.getParityChar(), serialBuild.getId());
            port2InputStream = serialPort2.getInputStream();
            port2OutputStream = serialPort2.getOutputStream();

        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public synchronized boolean send(byte[] byteArray) {
        return send(byteArray, 500);
    }

    /**
     * Retries the write, pausing 1 ms before each attempt, until one call returns without an
     * exception or WaitMillis has passed. With the port closed the stream is null, so the loop
     * runs out the window and returns false; the one-argument form uses a 500 ms window.
     */
    public synchronized boolean send(byte[] byteArray, int WaitMillis) {
        long time = System.currentTimeMillis();
        while (System.currentTimeMillis() - time < WaitMillis) {
            if (port2OutputStream != null) {
                try {
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                try {
                    port2OutputStream.write(byteArray);
                    return true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * Drains whatever the stream reports as available without waiting. Each pass appends the
     * available chunk, so 4 bytes and then 3 bytes give a 7-byte array. Returns an empty array
     * when nothing is pending, and whatever was gathered so far if a read throws.
     */
    public synchronized byte[] receiver() {
        byte[] bytes = new byte[0];
        try {
            while (true) {
                int read;
                if ((read = port2InputStream.available()) <= 0) {
                    return bytes;
                }
                byte[] buff = new byte[read];
                read = port2InputStream.read(buff, 0, buff.length);
                int length = bytes.length + read;
                byte[] bytesnew = new byte[length];

                System.arraycopy(bytes, 0, bytesnew, 0, bytes.length);
                System.arraycopy(buff, 0, bytesnew, bytes.length, read);
                bytes = bytesnew;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes;
    }

    /**
     * Polls the non-waiting receiver every 10 ms until it yields data or dealy ms pass. Returns
     * null rather than an empty array on timeout, and an interrupted sleep propagates to the
     * caller.
     */
    public synchronized byte[] receiver(int dealy) throws Exception {
        long time = System.currentTimeMillis();
        while (System.currentTimeMillis() - time < dealy) {
            byte[] receiver = receiver();
            if (receiver.length > 0) {
                return receiver;
            }
            Thread.sleep(10);
        }
        return null;
    }

    /**
     * Returns an array of exactly lengthHint bytes with any unfilled tail left zero; a negative
     * lengthHint fails the allocation and the empty array is returned instead.
     */
    public synchronized byte[] receiver(int lengthHint, long time) {
        byte[] bytes = new byte[0];
        try {
            long nowTime = System.currentTimeMillis();
            bytes = new byte[lengthHint];
            int index = 0;
            while (System.currentTimeMillis() - nowTime < time) {
                int read;
                // Stops before taking a chunk that would reach lengthHint. With lengthHint 8, a
                // 5-byte chunk is copied, then 6 more pending triggers the break, and the step
                // below reads only the 3 still needed.
                if ((read = port2InputStream.available()) + index >= lengthHint) {
                    break;
                }
                byte[] buff = new byte[read];
                read = port2InputStream.read(buff, 0, buff.length);
                System.arraycopy(buff, 0, bytes, index, read);
                index += read;
            }

            if (index < lengthHint && port2InputStream.available() > 0) {
                byte[] buff = new byte[lengthHint - index];
                port2InputStream.read(buff, 0, buff.length);
                System.arraycopy(buff, 0, bytes, index, buff.length);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bytes;
    }


    /**
     * Closes the port before its streams; a failure closing either stream is printed and ignored
     * so the other is still closed, and all three fields are cleared afterwards.
     */
    public void close() {
        if (serialPort2 != null) {
            serialPort2.close();
        }
        try {
            if (port2InputStream != null) {
                port2InputStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (port2OutputStream != null) {
                port2OutputStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        serialPort2 = null;
        port2OutputStream = null;
        port2InputStream = null;
    }

    /**
     * True only while the port and both streams are held, that is, after a successful openSerilal
     * and before close.
     */
    public boolean isOpen() {
        if (serialPort2 == null) {
            return false;
        }

        return port2InputStream != null && port2OutputStream != null;
    }
}
