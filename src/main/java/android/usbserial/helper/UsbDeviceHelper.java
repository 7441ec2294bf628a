/*
 * Connects to a USB serial port and moves bytes over it. findDevices and matchDevices list and
 * select ports through the library's default prober. openUsbSerialDevices obtains permission,
 * opens the port with settings from a SerialBuild and starts a SerialEngine, retrying failed opens
 * on a separate thread. Once the port is open, the engine's idle passes call read through the
 * receiver task, and the sendWitchTask methods queue writes onto that same thread; sendData and
 * read can also be called directly. Results go to the DeviceCallBack if one is set, and release()
 * closes everything.
 */
package android.usbserial.helper;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;
import android.usbserial.driver.UsbSerialDriver;
import android.usbserial.driver.UsbSerialPort;
import android.usbserial.driver.UsbSerialProber;
import android.util.Log;

import com.draratra.Idev;
import com.draratra.seriallib.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UsbDeviceHelper implements Idev {

    private UsbManager usbManager;
    private UsbSerialPort serialPort;
    private UsbDeviceConnection usbConnection;
    private String INTENT_ACTION_GRANT_USB;
    private String tag = this.getClass().getSimpleName();
    private ExecutorService executor;
    Context context;
    DeviceCallBack cAllBack;
    private SerialEngine serialEngine;
    SerialBuild build;

    public UsbDeviceHelper(Context context) {
        // Single thread that runs the open retries scheduled by reOpen, separate from the engine's
        // thread.
        this.executor = Executors.newSingleThreadExecutor();

        this.context = context.getApplicationContext();
        INTENT_ACTION_GRANT_USB = context.getPackageName() + ".GRANT_USB";
        this.usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
    }

    public void setcAllBack(DeviceCallBack cAllBack) {
        this.cAllBack = cAllBack;
    }

    /**
     * Returns the first port whose USB product id and port index both match, or null; for example,
     * with one two-port device, port 1 selects its second entry, while a product id that no
     * attached device reports gives null.
     */
    public DeviceInfo matchDevices(int productId, int port) {

        List<DeviceInfo> devs = findDevices();
        if (null == devs) {
            return null;
        }
        for (int i = 0; i < devs.size(); i++) {
            DeviceInfo dev = devs.get(i);
            if (dev.getDriver().getDevice().getProductId() == productId && dev.getPort() == port) {
                return dev;
            }
        }
        return null;

    }


    /**
     * Builds one entry per serial port for each attached device the default prober recognizes, so
     * a driver exposing two ports yields entries with port 0 and port 1; unrecognized devices are
     * skipped, and the list may be empty.
     */
    public List<DeviceInfo> findDevices() {
        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);

        UsbSerialProber usbDefaultProber = UsbSerialProber.getDefaultProber();

        List<DeviceInfo> deviceInfos = new ArrayList<>();

        for (final UsbDevice usbDevice : usbManager.getDeviceList().values()) {
            if (usbDevice == null) {
                continue;
            }
            UsbSerialDriver driver = usbDefaultProber.probeDevice(usbDevice);
            if (driver == null) {
                continue;
            }
            for (int i = 0; i < driver.getPorts().size(); i++) {
                deviceInfos.add(new DeviceInfo(usbDevice, i, driver));
            }
        }
        return deviceInfos;
    }

    public SerialBuild createDefaultBuild() {
        return new SerialBuild();
    }

    /**
     * The settings are stored first because later sends and reads take their default timeouts from
     * this field, and any open connection is closed next. Returns true only when the port opened
     * and accepted its parameters; without USB permission, it requests permission, schedules a
     * retry and returns false.
     */
    public boolean openUsbSerialDevices(final DeviceInfo deviceInfo, SerialBuild build1) {

        build = build1;

        if (isConnect()) {
            release();
        }
        if (deviceInfo == null) {
            return false;
        }

        try {
            if (!usbManager.hasPermission(deviceInfo.getDevice())) {
                PendingIntent mPermissionIntent = PendingIntent.getBroadcast(context, 0, new Intent(INTENT_ACTION_GRANT_USB), 0);
                usbManager.requestPermission(deviceInfo.getDriver().getDevice(), mPermissionIntent);
                // The retry runs on the executor as soon as the executor is free and does not wait
                // for the permission answer.
                reOpen(deviceInfo, build1);
                return false;

            }

            serialPort = deviceInfo.getDriver().getPorts().get(deviceInfo.getPort());

            usbConnection = usbManager.openDevice(deviceInfo.getDevice());

            // A null connection falls through to false without scheduling a retry.
            if (null != usbConnection) {
                try {
                    serialPort.open(usbConnection);
                    serialPort.setParameters(build1.getBaudRate(), build1.getDataBits(), build1.getStopBits(), build1.getParity());
                    openEngine();
                    // Reset so that a later failure gets a fresh set of retries.
                    openCount = 0;
                    return true;

                } catch (Exception e) {
                    e.printStackTrace();
                    // Rethrown so that the outer catch schedules a retry.
                    throw e;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            reOpen(deviceInfo, build1);

        }
        return false;
    }

    // Retries opening in the background, at most three attempts
    void reOpen(final DeviceInfo deviceInfo,final SerialBuild build1) {

        // The count rises before the task runs: the first failure makes it 1 and the second makes
        // it 2, both below 3, so those retry; the third makes it 3, and its task does nothing.
        openCount++;

        executor.submit(new Runnable() {
            @Override
            public void run() {
                if (openCount < 3) {
                    openUsbSerialDevices( deviceInfo, build1);
                }
            }
        });

    }

    int openCount = 0;

    /**
     * Replaces any earlier engine so that only one worker loop reads from the port; the receiver
     * installed here makes that loop call read while it is idle.
     */
    private void openEngine() {

        if (null != serialEngine) {
            serialEngine.close();
        }
        serialEngine = new SerialEngine();
        serialEngine.setRreceiver(new rectiverTask());
    }


    public void sendData(byte[] sendData) {
        sendData(sendData, build.getDefaultSendTime());
    }

    /**
     * Writes on the calling thread, or on the engine thread when run from a queued task, and
     * reports the outcome through the callback; when not connected, it writes nothing and fires no
     * callback.
     */
    public void sendData(byte[] sendData, int timeout) {

        if (!isConnect()) {
            return;
        }
        try {
            serialPort.write(sendData, timeout);

            if (null != cAllBack) {
                cAllBack.onSendSuccess(sendData);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (null != cAllBack) {
                cAllBack.onSendFailed(sendData, e);
            }

        }
    }


    public void sendWitchTask(byte[] sendData) {
        sendWitchTask(sendData, build.getDefaultSendTime());
    }

    /**
     * Makes the same checks as sendWitchTask, but the queued job also waits for a reply after
     * writing.
     */
    public void sendWitchTaskNowRec(byte[] sendData) {

        if (!isConnect()) {
            if (null != cAllBack) {
                cAllBack.onSerailUnOpen();
            }
            return;
        }
        if (null == serialEngine) {

            if (null != cAllBack) {
                cAllBack.onSendFailed(sendData, new Exception("serialEngine is null "));
            }
            return;
        }
        serialEngine.sendWithNowReceiver(new sendNowReceiverTask(sendData, build.getDefaultReadTime()));
    }


    public void sendWitchTask(byte[] sendData, int timeout) {

        if (!isConnect()) {
            if (null != cAllBack) {
                cAllBack.onSerailUnOpen();
            }
            return;
        }
        if (null == serialEngine) {

            if (null != cAllBack) {
                cAllBack.onSendFailed(sendData, new Exception("serialEngine is null "));
            }
            return;
        }
        serialEngine.send(new sendTask(sendData, timeout));

    }


    /**
     * Connected only while both handles exist and the port reports itself open; release() nulls
     * the handles, which makes this false.
     */
    public boolean isConnect() {
        if (null == usbConnection) {
            return false;
        }
        if (null == serialPort) {
            return false;
        }
        if (!serialPort.isOpen()) {
            return false;
        }
        return true;
    }

    @Override
    public Boolean isOpen() {
        return isConnect();
    }

    @Override
    public void close() {
        release();
    }


    public byte[] read() {
        return read(build.getDefaultReadTime());
    }

    /**
     * Blocks for up to readWaitMillis on the port, and the received byte count decides whether
     * data is returned.
     */
    public byte[] read(int readWaitMillis) {

        if (!isConnect()) {
            if (null != cAllBack) {
                cAllBack.onSerailUnOpen();
            }
            return null;
        }
        // A fresh buffer is allocated on every call, and a single port read fills at most this
        // many bytes.
        byte[] temp = new byte[129024];
        try {
            int available = serialPort.read(temp, readWaitMillis);

            // Copied into an array of exactly the received length; for example, 5 bytes read give
            // a 5-byte result.
            byte[] copyOf = new byte[available];
            System.arraycopy(temp, 0, copyOf, 0, available);
            // Returns null both on no data and on error.
            if (available > 0) {
                // Callbacks fire on whichever thread called read, which is the engine's polling
                // thread for the idle passes.
                if (null != cAllBack) {
                    cAllBack.onReceiverData(copyOf);
                }

                return copyOf;
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (null != cAllBack) {
                cAllBack.onReadFailed(e);
            }
        }

        return null;
    }

    /**
     * Each step has its own try so that a failure while closing one part does not skip the rest;
     * the engine is closed first, then the port, then the connection.
     */
    public void release() {

        try {
            if (null != serialEngine) {
                serialEngine.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (null != serialPort) {
                serialPort.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (null != usbConnection) {
                usbConnection.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Nulling both makes isConnect() return false, and later sends and reads check it.
        serialPort = null;
        usbConnection = null;

    }


    /**
     * Queued by sendWitchTask; performs a plain write with the given timeout on the engine thread.
     */
    private class sendTask implements Runnable {
        byte[] sendData;
        int writeWaitMillis;

        public sendTask(byte[] sendData, int writeWaitMillis) {
            this.sendData = sendData;
            this.writeWaitMillis = writeWaitMillis;

        }

        @Override
        public void run() {

            sendData(sendData, writeWaitMillis);
        }


    }

    /**
     * Queued by sendWitchTaskNowRec: it writes, pauses 300 ms, then reads once for up to the
     * default read time.
     */
    private class sendNowReceiverTask implements Runnable {
        byte[] sendData;
        int writeWaitMillis;

        public sendNowReceiverTask(byte[] sendData, int writeWaitMillis) {
            this.sendData = sendData;
            this.writeWaitMillis = writeWaitMillis;

        }

        @Override
        public void run() {

            sendData(sendData, writeWaitMillis);
            long l = System.currentTimeMillis();
            Log.e(tag, "sendData " + StringUtils.bytes2HexString(sendData) + "  " + Thread.currentThread());


            try {
                // An interrupt from close() ends the task and keeps the interrupt flag set.
                Thread.sleep(300);
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
                return;
            }


            long l1 = System.currentTimeMillis();
            byte[] bytes = read(build.getDefaultReadTime());

            // read returns null for both an empty read and a failed one, so a failed read reports
            // onReadFailed and then onTimeOut.
            if (null == bytes) {
                if (null == cAllBack) {
                    return;
                }

                cAllBack.onTimeOut(sendData);
            }
        }

    }

    /**
     * Installed as the engine's receiver, so the idle loop polls the port with 100 ms waits, or
     * 500 ms right after a send.
     */
    private class rectiverTask implements ReceiverTask {
        @Override
        public void runWithTime(int time) {
            read(time);
        }


    }

}
