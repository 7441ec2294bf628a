/*
 * Drives a Serial2 port. open() opens it, creates a fresh SerialEngine and reports the outcome
 * through OnSerialCallBack. Writes go straight through Serial2 or are handed to the engine as
 * SerialSendTask or SendNowReceiverTask. Reads use Serial2's polling receiver, either through
 * SerialReceiver installed on the engine or right after a send. Received blocks reach the listener
 * through a ten-thread pool, while write results are reported on the thread that did the write.
 */
package com.draratra.seriallib.serial2;

import android.usbserial.helper.ReceiverTask;
import android.usbserial.helper.SerialBuild;
import android.usbserial.helper.SerialEngine;
import android.util.Log;

import com.draratra.seriallib.StringUtils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 串口操作
 */
public class SerialHelper2 {

    String tag = getClass().getSimpleName();

    /**
     * 串口 基本信息
     */
    private SerialBuild serialBuild;

    /**
     * 串口状态
     */
    private boolean openSerilal;


    private Serial2 serial2;
    private SerialEngine serialEngine;
    /**
     * Used only to run listener callbacks for received data, so they do not run on the thread that
     * read the port.
     */
    private ExecutorService threadPool;

    private OnSerialCallBack onSerialCallBack;

    public void setOnSerialCallBack(OnSerialCallBack onSerialCallBack) {
        this.onSerialCallBack = onSerialCallBack;
    }

    public SerialHelper2(SerialBuild serialBuild) {
        this(serialBuild, null);
    }

    public SerialHelper2(SerialBuild serialBuild, OnSerialCallBack onSerialCallBack) {
        this.onSerialCallBack = onSerialCallBack;
        this.serialBuild = serialBuild;
        serial2 = new Serial2(serialBuild);
        threadPool = Executors.newFixedThreadPool(10);
    }

    public SerialBuild getSerialBuild() {
        return serialBuild;
    }

    /**
     * Closes any earlier engine before creating the new one, so reopening leaves just one engine
     * in this helper.
     */
    private void openEngine() {
        if (serialEngine != null) {
            serialEngine.close();
        }
        serialEngine = new SerialEngine();
    }

    /**
     * 添加接收
     */
    public void setReceiver() {
        // Does nothing until a successful open() has created the engine.
        if (serialEngine != null) {
            serialEngine.setRreceiver(new SerialReceiver());
        }
    }

    public boolean isConnect() {

        if (serial2 == null) {
            return false;
        }

        return serial2.isOpen();
    }

    /**
     * Returns silently when the port is not open, so no onSend fires; otherwise it logs the bytes
     * as hex and reports the write result.
     */
    public void sendData(byte[] sendData) {
        if (!isConnect()) {
            return;
        }
        Log.e(tag, "sendData 01 :" + StringUtils.bytesToHexString(sendData));
        callSend(sendData, serial2.send(sendData));
    }

    private void callSend(byte[] sendData, boolean isSend) {
        if (onSerialCallBack == null) {
            return;
        }
        onSerialCallBack.onSend(sendData, isSend);
    }

    /**
     * Skips the connection check: on a closed port Serial2.send spins for WaitMillis and onSend
     * then reports false.
     */
    public void sendData(byte[] sendData, int WaitMillis) {
        callSend(sendData, serial2.send(sendData, WaitMillis));
    }

    public void sendWitchTask(byte[] sendData) {
        sendWitchTask(sendData, serialBuild.getDefaultSendTime());
    }

    /**
     * Needs a successful open() first, since serialEngine is only created there; the write and its
     * onSend happen when the engine runs the task.
     */
    public void sendWitchTask(byte[] sendData, int writeWaitMillis) {
        serialEngine.send(new SerialSendTask(sendData, writeWaitMillis));
    }

    public byte[] read() throws Exception {
        return read(serialBuild.getDefaultReadTime());
    }

    public byte[] read(int WaitMillis) throws Exception {
        return serial2.receiver(WaitMillis);
    }

    public void sendWitchTaskNowRec(byte[] sendData) {
        sendWitchTaskNowRec(sendData, serialBuild.getDefaultReadTime());
    }

    /**
     * Same precondition as sendWitchTask; the task does a send, a 10 ms gap and a read, then hands
     * the listener the reply paired with sendData.
     */
    public void sendWitchTaskNowRec(byte[] sendData, int WaitMillis) {
        serialEngine.sendWithNowReceiver(new SendNowReceiverTask(sendData, WaitMillis));
    }

    public void close() {
        if (serial2 != null) {
            serial2.close();
        }

        if (serialEngine != null) {
            serialEngine.close();
        }
    }

    public void open() {
        openSerilal = serial2.openSerilal();

        // The engine is created only after the port opened; on failure the listener still hears
        // onSerialOpen(false).
        if (openSerilal) {
            openEngine();
        }

        if (onSerialCallBack != null) {
            onSerialCallBack.onSerialOpen(openSerilal);
        }
    }

    public void removeReceiver() {
        serialEngine.setRreceiver(null);
    }

    private void newThread(Runnable runnable) {
        threadPool.execute(runnable);
    }

    /**
     * Engine-driven poll: reads for up to WaitMillis and forwards only non-empty data, with no
     * send bytes attached.
     */
    private class SerialReceiver implements ReceiverTask {
        @Override
        public void runWithTime(int WaitMillis) {
            byte[] read = new byte[0];
            // Taken before the read, so the reported time covers the read wait plus the delay
            // until the pool runs the callback.
            long now = System.currentTimeMillis();
            try {
                read = read(WaitMillis);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Null means read(int) timed out, and an empty array means it threw; neither reaches
            // the listener.
            if (read == null || read.length == 0) {
                return;
            }

            byte[] finalRead = read;
            newThread(new Runnable() {
                @Override
                public void run() {
                    callReceiver(null, finalRead, System.currentTimeMillis() - now);
                }
            });
        }

    }


    /**
     * Both overloads fire in turn for every call, so a listener implementing both receives each
     * block twice.
     */
    private void callReceiver(byte[] sendData, byte[] receiver, long receiverTime) {
        if (onSerialCallBack == null) {
            return;
        }
        onSerialCallBack.onReceiver(sendData, receiver);
        onSerialCallBack.onReceiver(sendData, receiver, receiverTime);
    }


    /**
     * One send-then-read exchange; unlike SerialReceiver, it reports the reply even when it is
     * empty or null.
     */
    private class SendNowReceiverTask implements Runnable {
        byte[] sendData;
        int WaitMillis;
        long id;

        public SendNowReceiverTask(byte[] sendData, int WaitMillis) {
            this.sendData = sendData;
            this.WaitMillis = WaitMillis;
        }

        public SendNowReceiverTask(long id, byte[] sendData, int WaitMillis) {
            this.sendData = sendData;
            this.WaitMillis = WaitMillis;
            this.id = id;
        }

        @Override
        public void run() {
            long sendTime = System.currentTimeMillis();//统计下发的时间
            // Uses the build's default send window, not WaitMillis, which only bounds the read
            // below.
            sendData(sendData, serialBuild.getDefaultSendTime());
            try {
                Thread.sleep(10);//延帧
            } catch (InterruptedException e) {
                e.printStackTrace();
                // Restores the interrupt flag and abandons the exchange without reporting
                // anything.
                Thread.currentThread().interrupt();
                return;
            }

            long readTime = System.currentTimeMillis();//统计读的时间
            byte[] read = new byte[0];
            try {
                read = read(WaitMillis);
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }

            byte[] finalRead = read;
            newThread(new Runnable() {
                @Override
                public void run() {
                    // Elapsed time runs from before the write, so it includes the 10 ms gap and
                    // the read wait.
                    callReceiver(sendData, finalRead, System.currentTimeMillis() - sendTime);
                }
            });
        }
    }


    private class SerialSendTask implements Runnable {
        byte[] sendData;
        int writeWaitMillis;

        public SerialSendTask(byte[] sendData, int writeWaitMillis) {
            this.sendData = sendData;
            this.writeWaitMillis = writeWaitMillis;
        }

        @Override
        public void run() {
            sendData(sendData, writeWaitMillis);
        }
    }
}
