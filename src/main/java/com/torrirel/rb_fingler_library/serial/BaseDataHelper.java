/*
 * Base for one command–response exchange with a device reached through either a serial helper or a
 * USB device helper. A constructor registers a receive callback, and doIt registers it again,
 * sends the command bytes and starts a timeout timer. Incoming bytes are appended to buff and
 * split into frames that start with EF 01. Each parsed frame is passed, together with the parsed
 * sent frame, to the subclass's onResult hook. over() cancels the timer, detaches the callbacks,
 * calls onOver once and drops the references, so each instance handles a single exchange. A set
 * cancel helper takes the incoming bytes instead of the parser.
 */
package com.torrirel.rb_fingler_library.serial;

import android.usbserial.helper.DeviceCallBack;
import android.usbserial.helper.UsbDeviceHelper;

import com.torrirel.rb_fingler_library.serial.callback.IResultCall;
import com.torrirel.rb_fingler_library.utils.ProtocalUtils;
import com.torrirel.sy_fingler_library.serial.PsCancelHelper;
import com.draratra.Idev;
import com.draratra.protocal.datapk.BaseDataPackage;
import com.draratra.seriallib.serial3.DataPackage;
import com.draratra.seriallib.serial3.DataTransmitCall;
import com.draratra.seriallib.serial3.SerialHelper3;
import com.draratra.seriallib.serial3.TransMode;
import com.draratra.utilslib.data.Obj;
import com.draratra.utilslib.data.StringUtils;
import com.draratra.utilslib.log.LogUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class BaseDataHelper<C extends IResultCall> {
    protected String tag = getClass().getSimpleName();
    protected byte sendData[];
    protected BaseDataPackage sendpackage;
    protected Timer timer;
    protected SerialHelper3 serialHelper3;
    protected C resultCall;
    /**
     * Timeout in milliseconds, 5000 unless a subclass calls setTimeOut. It is read each time
     * delyOver schedules the timer.
     */
    private long time = 5000L;
    /**
     * When this is non-null, every received chunk is handed to it and no frame parsing happens.
     */
    PsCancelHelper cancelHelper;

    /**
     * Holds received bytes that are not yet parsed across callbacks. Every read and write of buff
     * goes through buffLock.
     */
    protected byte[] buff = new byte[0];
    private final Object buffLock = new Object();

    protected ExecutorService executor;

    /**
     * Once true, over() returns at once and doIt does not start a new timer.
     */
    protected boolean over = false;
    UsbDeviceHelper deviceHelper;

    public BaseDataHelper() {

    }

    /**
     * The transport is chosen by runtime type. If idev is neither type, both transports stay null,
     * and doSend reports -3 and ends.
     */
    public BaseDataHelper(Idev idev, C resultCall) throws Exception {
        if (idev instanceof UsbDeviceHelper) {
            this.deviceHelper = (UsbDeviceHelper) idev;
        } else if (idev instanceof SerialHelper3) {
            this.serialHelper3 = (SerialHelper3) idev;
        }
        this.resultCall = resultCall;
        executor = Executors.newSingleThreadExecutor();
        reSetCAll();

    }

    /**
     * A null transport is rejected here, so doSend can fail only when the port is closed.
     */
    public BaseDataHelper(SerialHelper3 serialHelper3, C resultCall) throws Exception {
        super();
        if (serialHelper3 == null) {
            throw new Exception("SerialHelper must be not Null");
        }
        this.serialHelper3 = serialHelper3;
        this.resultCall = resultCall;
        executor = Executors.newSingleThreadExecutor();
        reSetCAll();
    }

    /**
     * A fresh callback object is installed each time. doIt calls this again because over() sets
     * the callbacks to null.
     */
    protected void reSetCAll() {

        if (Obj.notNULL(serialHelper3)) {
            serialHelper3.setDataTransmitCall(new MyCall());
        }

        if (Obj.notNULL(deviceHelper)) {
            deviceHelper.setcAllBack(new MyUsbCall());
        }

    }

    /**
     * The new value applies to the next delyOver call, not to a timer that is already running.
     */
    public void setTimeOut(long tiem) {
        this.time = tiem;
        LogUtil.e(tag, "setTimeOut ", time);
    }

    /**
     * -3 is the same code that doSend reports when no transport is open.
     */
    public void onError(String msg) {
        LogUtil.e(tag, msg);
        if (resultCall != null)
            resultCall.onResult(-3);

    }

    /**
     * Any earlier timer is cancelled first, so only one timeout is pending at a time. A new Timer
     * is created because a cancelled Timer cannot schedule again. When it fires, onTiomeOut calls
     * over, and the second over call returns at the flag.
     */
    public void delyOver() {
        LogUtil.e(tag, "delyOver " + time);
        try {
            if (timer != null) {
                timer.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                LogUtil.e(tag, "delyOver_over  ");
                onTiomeOut();
                over();
            }
        }, time);
    }

    public void onTiomeOut() {
        if (resultCall != null)
            resultCall.onTimeOut();
        LogUtil.e(tag, "onTiomeOut");
        over();

    }

    /**
     * onOver runs before resultCall is cleared, so the callback sees it exactly once. Later calls,
     * from the timer or from a subclass, stop at the flag.
     */
    public void over() {

        if (over) {
            return;
        }
        LogUtil.e(tag, "over");
        if (timer != null)
            timer.cancel();

        if (Obj.notNULL(serialHelper3)) {
            serialHelper3.setDataTransmitCall(null);
        }
        if (Obj.notNULL(deviceHelper)) {
            deviceHelper.setcAllBack(null);
        }

        if (resultCall != null)
            resultCall.onOver();
        over = true;
        resultCall = null;
        serialHelper3 = null;
        timer = null;
    }

    public void cancel() {
        LogUtil.e(tag, "cancel");
        over();
    }

    public void setCancelHelper(PsCancelHelper cancelHelper) {
        this.cancelHelper = cancelHelper;
    }

    /**
     * Received bytes are always buffered first. If a cancel helper takes them, parsing stops. The
     * sent frame is parsed from send, falling back to sendData, and then to the stored
     * sendpackage. The first byte of element 4 of the sent frame tells paramOP how to read each
     * response. Each frame is handled in its own try blocks, so one bad frame does not stop the
     * rest.
     */
    public void onResult(byte[] send, byte[] resulrStr) {
        if (bufferAndCheckHelper(send, resulrStr)) {
            return;
        }
        BaseDataPackage sendpkg = ProtocalUtils.resultPackages(Obj.isNULL(send) ? sendData : send);
        if (sendpkg == null) {
            sendpkg = sendpackage;
        }

        List<BaseDataPackage> list;
        synchronized (buffLock) {
            list = splitData(buff);
        }
        if (Obj.notNULL(list)) {
            for (BaseDataPackage baseDataPackage : list) {
                try {
                    ProtocalUtils.paramOP(baseDataPackage.getPackages(), sendpkg.getPackages()[4].getData()[0]);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    onResult(sendpkg, baseDataPackage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

    }

    /**
     * Bytes are appended even when the cancel helper takes them, so buff keeps growing while a
     * cancel is active.
     */
    protected boolean bufferAndCheckHelper(byte[] send, byte[] resulrStr) {
        read2Buffer(resulrStr);
        if (Obj.notNULL(cancelHelper)) {
            cancelHelper.onResult(send, resulrStr);
            return true;
        }
        return false;
    }

    /**
     * Example: a 3-byte buff and a 5-byte chunk give a new 8-byte array, with the old bytes first.
     * Empty or null chunks leave buff unchanged.
     */
    protected void read2Buffer(byte[] buf) {
        if (buf == null || buf.length == 0) {
            return;
        }
        synchronized (buffLock) {
            byte[] temp = new byte[buff.length + buf.length];
            System.arraycopy(buff, 0, temp, 0, buff.length);
            System.arraycopy(buf, 0, temp, buff.length, buf.length);
            buff = temp;
        }
    }

    private void save(String data) {
        try {
            File f = new File("/sdcard/data02.txt");
            if (!f.exists()) {
                f.createNewFile();
            }
            FileOutputStream fileOutputStream = new FileOutputStream(f, true);
            fileOutputStream.write(data.getBytes());
            fileOutputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    // Scans for frames starting with EF 01 and keeps the bytes after the last parsed frame in buff
    public List<BaseDataPackage> splitData(byte[] resulrStr) {
        // Example: 20 bytes with a frame of 12 data bytes starting at index 2. buff becomes bytes
        // 14 to 19, which is 6 bytes, and the scan jumps past the frame. Bytes before the first
        // frame are dropped only when a frame parses. If nothing parses, buff is left as it was,
        // so a partial frame can be completed by the next chunk.
        synchronized (buffLock) {
            List<BaseDataPackage> list = new ArrayList<>();
            for (int i = 0; i < resulrStr.length - 1; i++) {
                byte[] newdata;
                newdata = new byte[resulrStr.length - i];
                System.arraycopy(resulrStr, i, newdata, 0, newdata.length);
                // -17 is 0xEF as a signed Java byte.
                if (resulrStr[i] == -17 && resulrStr[i + 1] == 1) {
                    BaseDataPackage pkg = ProtocalUtils.resultPackages(newdata);
                    if (pkg != null) {
                        list.add(pkg);
                        if (i >= resulrStr.length - 1) {
                            buff = new byte[0];
                        } else {
                            newdata = new byte[resulrStr.length - i - pkg.getData().length];
                            System.arraycopy(resulrStr, i + pkg.getData().length, newdata, 0, newdata.length);
                            buff = newdata;
                        }
                        i = i + pkg.getLen() - 1;
                    }
                }
            }
            return list;
        }
    }

    /**
     * The callbacks are registered before sending, so an early reply is not lost. The timer is
     * skipped when doSend has already ended the session. The method returns this so that calls can
     * be chained.
     */
    public BaseDataHelper doIt(byte[] data) {
        reSetCAll();
        doSend(data);
        if (!over) delyOver();
        return this;
    }

    /**
     * The serial link is preferred over USB. sendData records the bytes that responses are paired
     * with. If neither link is open, the caller gets -3, and the session ends with no timer.
     */
    protected void doSend(byte[] data) {
        if (Obj.notNULL(serialHelper3) && serialHelper3.isOpen()) {
            sendData = data;
            LogUtil.e(tag, " dosend：" + StringUtils.bytes2HexString(sendData));
            serialHelper3.sendData(data, TransMode.onlySend);
        } else if (Obj.notNULL(deviceHelper) && deviceHelper.isConnect()) {
            sendData = data;
            deviceHelper.sendData(data);
        } else {
            if (resultCall != null) {
                resultCall.onResult(-3);
            }
            over();
        }

    }

    /**
     * Subclasses interpret the parsed frames here. The default does nothing, so responses are
     * ignored.
     */
    protected void onResult(BaseDataPackage sendpackage, BaseDataPackage resultPkg) {

    }

    protected void onSendResult(DataPackage pkg, boolean flag) {
    }

    /**
     * Adapts serial-layer events to this helper. Exceptions from parsing are caught, so the
     * receiver side never sees them.
     */
    private class MyCall implements DataTransmitCall {

        @Override
        public void onSend(DataPackage pkg, boolean flag) {
            onSendResult(pkg, flag);
        }

        @Override
        public void onReceiver(DataPackage pkg) {
            LogUtil.e(tag, "onReceiver:" + StringUtils.bytes2HexString(pkg.getReceiverData()));
            try {
                onResult(pkg.getSendData(), pkg.getReceiverData());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only received data is forwarded, paired with the last sent bytes. The other USB events are
     * ignored, so USB errors end the exchange only through the timeout.
     */
    private class MyUsbCall implements DeviceCallBack {
        @Override
        public void onReceiverData(byte[] bytes) {
            BaseDataHelper.this.onResult(sendData, bytes);
        }

        @Override
        public void onReceiverData(byte[] bytes, byte[] bytes1) {

        }

        @Override
        public void onSendSuccess(byte[] bytes) {

        }

        @Override
        public void onSendFailed(byte[] bytes, Exception e) {

        }

        @Override
        public void onReadFailed(Exception e) {

        }

        @Override
        public void onTimeOut(byte[] bytes) {

        }

        @Override
        public void onSerailUnOpen() {

        }


    }
}
