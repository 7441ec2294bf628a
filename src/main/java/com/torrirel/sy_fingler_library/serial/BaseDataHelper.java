/*
 * Holds the shared request and reply cycle for the command helpers. A subclass builds a frame, and
 * doIt registers this object's callbacks on the serial or USB device, sends the frame and starts a
 * timeout timer. Incoming bytes are appended to a shared buffer, split into frames that begin with
 * 0xEF 0x01, decoded against the request and handed one by one to the subclass hook
 * onResult(BaseDataPackage, BaseDataPackage). The session ends through over(), called on a final
 * reply, a timeout, cancel or a failed send. over() detaches the callbacks and clears the device
 * and result callback, so an instance serves a single exchange.
 */
package com.torrirel.sy_fingler_library.serial;

import android.usbserial.helper.DeviceCallBack;
import android.usbserial.helper.UsbDeviceHelper;

import com.torrirel.rb_fingler_library.serial.callback.IResultCall;
import com.torrirel.rb_fingler_library.utils.ProtocalUtils;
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
    protected String tag = this.getClass().getSimpleName();

    protected SerialHelper3 serialHelper3;
    UsbDeviceHelper deviceHelper;
    protected C resultCall;
    protected Timer timer;
    /**
     * Timeout in milliseconds for delyOver. It is 5 seconds unless a subclass calls setTimeOut.
     */
    private long time = 5 * 1000;
    /**
     * Holds unparsed receive bytes. It grows in read2Buffer and is trimmed by splitData, both
     * under buffLock.
     */
    protected byte[] buff = new byte[0];
    private final Object buffLock = new Object();
    /**
     * Set once by over(). It makes over() idempotent and stops doIt from scheduling a timer after
     * the session has ended.
     */
    protected boolean over = false;
    protected static ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Last frame handed to doSend. It serves as the request when a reply arrives without its own,
     * as on the USB path.
     */
    protected byte[] sendData;
    /**
     * Request package set by subclasses. It is used when the sent bytes cannot be parsed back into
     * a package.
     */
    protected BaseDataPackage sendpackage;

    public BaseDataHelper() {
    }

    public BaseDataHelper(SerialHelper3 serialHelper3, C resultCall) throws Exception {
        if (serialHelper3 == null)
            throw new Exception("UsbDeviceHelper must be not Null");
        this.serialHelper3 = serialHelper3;
        this.resultCall = resultCall;
        reSetCAll();
    }

    public BaseDataHelper(Idev idev, C resultCall) throws Exception {
        // An Idev of neither type leaves both devices null, so the first doSend reports -3 and
        // ends the session.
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
     * Called from the constructors and again in doIt, so the device callbacks point at this helper
     * before each send.
     */
    protected void reSetCAll() {
        if (serialHelper3 != null)
            serialHelper3.setDataTransmitCall(new MyCall());
        if (deviceHelper != null)
            deviceHelper.setcAllBack(new MyUsbCall());
    }

    /**
     * Serial callback: send outcomes go to onSendResult, and each receipt passes both the request
     * and reply bytes to onResult(byte[], byte[]).
     */
    private class MyCall implements DataTransmitCall {

        @Override
        public void onSend(DataPackage dataPackage, boolean b) {
            onSendResult(dataPackage, b);
        }

        @Override
        public void onReceiver(DataPackage dataPackage) {
            LogUtil.e(tag, "onReceiver:" + StringUtils.bytes2HexString(dataPackage.getReceiverData()));
            try {
                onResult(dataPackage.getSendData(), dataPackage.getReceiverData());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * USB callback: only the reply-only onReceiverData is forwarded, paired with the stored
     * sendData; the other events are ignored.
     */
    private class MyUsbCall implements DeviceCallBack {

        @Override
        public void onTimeOut(byte[] senddata) {

        }

        @Override
        public void onSerailUnOpen() {

        }

        @Override
        public void onReadFailed(Exception e) {

        }

        @Override
        public void onReceiverData(byte[] senddata, byte[] receiverData) {

        }

        @Override
        public void onSendSuccess(byte[] data) {

        }

        @Override
        public void onSendFailed(byte[] data, Exception e) {

        }

        @Override
        public void onReceiverData(byte[] receiverData) {
            onResult(sendData, receiverData);
        }
    }

    public void setTimeOut(long time) {
        this.time = time;
        LogUtil.e(tag, "setTimeOut ", time);
    }


    public void onError(String msg) {
        LogUtil.e(tag, msg);
        // -3 is the same code doSend reports when no device is open.
        if (resultCall != null) resultCall.onResult(-3);
    }

    /**
     * Each call cancels the previous timer and starts a fresh one, so the window runs from the
     * latest send.
     */
    public void delyOver() {
        LogUtil.e(tag, "delyOver " + time);
        try {
            if (timer != null) timer.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                LogUtil.e(tag, "delyOver_over  ");
                onTiomeOut();
                // onTiomeOut already calls over(), so this second call returns at once because the
                // flag is set.
                over();
            }
        }, time);
    }

    public void onTiomeOut() {
        if (resultCall != null) resultCall.onTimeOut();
        LogUtil.e(tag, "onTiomeOut");
        over();
    }

    public void over() {
        if (over) return;
        LogUtil.e(tag, "over");
        if (timer != null) timer.cancel();
        if (Obj.notNULL(serialHelper3))
            serialHelper3.setDataTransmitCall(null);
        if (Obj.notNULL(deviceHelper))
            deviceHelper.setcAllBack(null);
        // onOver fires before resultCall is cleared, and only on the first call.
        if (resultCall != null) resultCall.onOver();
        over = true;
        resultCall = null;
        serialHelper3 = null;
        timer = null;
    }

    public void cancel() {
        LogUtil.e(tag, "cancel");
        over();
    }

    /**
     * When set, every received chunk is forwarded to it instead of being parsed here.
     */
    PsCancelHelper cancelHelper;

    public void setCancelHelper(PsCancelHelper cancelHelper) {
        this.cancelHelper = cancelHelper;
    }

    public void onResult(byte[] send, byte[] receiverData) {

        // Bytes are buffered even when the cancel helper takes over, so they stay in buff.
        if (bufferAndCheckHelper(send, receiverData)) return;
        // The request is parsed back from the sent bytes. It falls back to sendData when none are
        // given, and to sendpackage when parsing yields null.
        BaseDataPackage recInfo = ProtocalUtils.resultPackages(Obj.isNULL(send) ? this.sendData : send);
        if (recInfo == null) recInfo = sendpackage;
        List<BaseDataPackage> list;
        synchronized (buffLock) {
            list = splitData(buff);
        }
        if (Obj.notNULL(list)) {
            for (BaseDataPackage dataPackage : list) {
                try {
                    // The reply packages and the first data byte of the request's fifth package go
                    // to ProtocalUtils.paramOP before the subclass sees them. Each step catches
                    // its own exception, so one bad frame does not block the rest.
                    ProtocalUtils.paramOP(dataPackage.getPackages(), recInfo.getPackages()[4].getData()[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    onResult(recInfo, dataPackage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 缓存接收数据；设置了取消助手时交由其处理并返回真
     *
     * @param send
     * @param receiverData
     * @return
     */
    protected boolean bufferAndCheckHelper(byte[] send, byte[] receiverData) {
        read2Buffer(receiverData);
        if (cancelHelper != null) {
            cancelHelper.onResult(send, receiverData);
            return true;
        }
        return false;
    }


    /**
     * 接收数据传输分包
     *
     * @param receiverData
     */
    protected void read2Buffer(byte[] receiverData) {
        // Null or empty chunks leave the buffer unchanged.
        if (receiverData == null || receiverData.length == 0) return;
        synchronized (buffLock) {
            // A new array is built for each chunk. For example, a 10-byte buffer plus a 6-byte
            // chunk gives 16 bytes, with the chunk at offset 10.
            byte[] newbuff = new byte[buff.length + receiverData.length];
            System.arraycopy(buff, 0, newbuff, 0, buff.length);
            System.arraycopy(receiverData, 0, newbuff, buff.length, receiverData.length);
            buff = newbuff;
        }
    }


    /**
     * Appends the string to a fixed file on external storage, creating the file first. I/O errors
     * are only printed.
     */
    private void save(String s) {
        try {
            File file = new File("/sdcard/data02.txt");
            if (!file.exists()) file.createNewFile();
            FileOutputStream outStream = new FileOutputStream(file, true);
            outStream.write(s.getBytes());
            outStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public List<BaseDataPackage> splitData(byte[] data) {
        synchronized (buffLock) {
            List<BaseDataPackage> list = new ArrayList<>();
            // Scans for the header. Bytes before a header are skipped, and bytes after the last
            // parsed frame stay in buff for the next chunk.
            for (int i = 0; i < data.length - 1; i++) {
                byte[] sendbuff = new byte[data.length - i];
                System.arraycopy(data, i, sendbuff, 0, sendbuff.length);
                // 包头 0xEF 0x01
                if (data[i] == -17
                        && data[i + 1] == 1) {
                    BaseDataPackage dataPackage = ProtocalUtils.resultPackages(sendbuff);
                    // A header whose frame does not parse yet, for example because its tail has
                    // not arrived, is skipped and the scan moves on by one byte.
                    if (dataPackage == null) continue;
                    list.add(dataPackage);
                    if (i >= data.length - 1)
                        buff = new byte[0];
                    else {
                        // Keeps everything after this frame. With 30 bytes and a 12-byte frame at
                        // offset 0, buff becomes the last 18 bytes.
                        byte[] newbuff = new byte[data.length - i - dataPackage.getData().length];
                        System.arraycopy(data, i + dataPackage.getData().length, newbuff, 0, newbuff.length);
                        buff = newbuff;
                    }
                    // Jumps past the frame so its body is not rescanned for headers; the loop
                    // increment supplies the final step.
                    i += dataPackage.getLen() - 1;
                } else continue;
            }
            return list;
        }
    }


    /**
     * Returns this so callers can keep the helper, for example to cancel it.
     */
    public BaseDataHelper doIt(byte[] sendData) {
        reSetCAll();
        doSend(sendData);
        // If doSend already failed and ended the session, no timer is started.
        if (!over) delyOver();
        return this;
    }

    protected void onResult(BaseDataPackage send, BaseDataPackage receiver) {

    }

    protected void onSendResult(DataPackage dataPackage, boolean result) {
    }

    /**
     * Prefers the serial port and falls back to USB. With neither open, it reports -3 and ends
     * the session through over().
     */
    protected void doSend(byte[] sendData) {
        if (serialHelper3 != null && serialHelper3.isOpen()) {
            this.sendData = sendData;
            LogUtil.e(tag, " dosend：" + StringUtils.bytes2HexString(this.sendData));
            serialHelper3.sendData(sendData, TransMode.onlySend);
        } else if (deviceHelper != null && deviceHelper.isConnect()) {
            this.sendData = sendData;
            deviceHelper.sendData(sendData);
        } else {
            if (resultCall != null) resultCall.onResult(-3);
            over();
        }
    }

}
