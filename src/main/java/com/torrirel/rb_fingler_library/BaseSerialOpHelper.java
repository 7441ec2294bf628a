/*
 * Owns the serial transport for a device link, either the native port or a USB serial adapter, and
 * tracks whether that link is idle. Callers run init to build the transport chosen by serialType,
 * then open to start it, which marks the link idle. checkIsure gates new commands on that idle
 * state. controlBLN runs one command through a helper, marks the link busy, and returns it to idle
 * when the command ends or fails; cancel stops that helper, and close also releases the
 * transports.
 */
package com.torrirel.rb_fingler_library;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.usbserial.helper.DeviceCallBack;
import android.usbserial.helper.DeviceInfo;
import android.usbserial.helper.UsbDeviceHelper;

import android_serialport_api.SerialPort;

import com.torrirel.rb_fingler_library.cmdPk.ControlBLNPackage;
import com.torrirel.rb_fingler_library.serial.ControlBLEHelper;
import com.torrirel.rb_fingler_library.serial.callback.ControlBLNCall;
import com.torrirel.rb_fingler_library.serial.callback.IResultCall;
import com.torrirel.sy_fingler_library.serial.BaseDataHelper;
import com.draratra.seriallib.serial3.SerialHelper3;
import com.draratra.utilslib.data.Obj;
import com.draratra.utilslib.data.StringUtils;
import com.draratra.utilslib.log.LogUtil;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BaseSerialOpHelper {
    /**
     * Command helper now running; kept so cancel() can stop it.
     */
    public BaseDataHelper dataHelper;
    protected ExecutorService threadExecutor;
    protected SerialHelper3 serialHelper3;
    /**
     * -1 until open() succeeds, 0 idle, 1 while a controlBLN command runs; changed only through
     * the synchronized methods below.
     */
    protected int status = -1;
    /**
     * Main-looper handler; cancel() removes every callback and message posted to it.
     */
    protected Handler handler = new Handler(Looper.getMainLooper());
    protected boolean cancel = false;
    /**
     * Read only when the transport is built or opened, so a change applies from the next init or
     * open.
     */
    protected int baudRate = 57600;
    protected int serialType = 0;//0:内部串口
    String tag = getClass().getSimpleName();
    Context context;

    public SerialHelper3 getSerialHelper3() {
        return serialHelper3;
    }

    public void init(Context context, int serialType) throws Throwable {
        this.serialType = serialType;
        init(context);
    }

    public void init(Context context) throws Throwable {
        this.context = context.getApplicationContext();
        // Built only when absent, so repeated init calls keep one executor.
        if (threadExecutor == null) {
            threadExecutor = Executors.newSingleThreadExecutor();
        }
        createSerial(context);
    }

    private void createSerial(Context context) throws Throwable {
        switch (serialType) {
            case 0://内部串口
                // Closes a still-open port before replacing it.
                if (serialHelper3 != null && serialHelper3.isOpen()) {
                    serialHelper3.close();
                }
                serialHelper3 = new SerialHelper3(new SerialPort("/dev/ttyS0", baudRate));
                break;
            case 1://usb串口
                if (usbDeviceHelper != null) {
                    usbDeviceHelper.release();
                }
                usbDeviceHelper = new UsbDeviceHelper(context.getApplicationContext());
                break;
        }
    }

    /**
     * Exceptions, including get(0) on an empty device list, are only printed; status then keeps
     * its old value, so the link is not marked idle.
     */
    public void open() {
        try {
            if (serialHelper3 != null) {
                serialHelper3.init(0);
            }
            if (usbDeviceHelper != null) {
                List<DeviceInfo> infoList = usbDeviceHelper.findDevices();
                usbDeviceHelper.setcAllBack(new MyCall());
                usbDeviceHelper.openUsbSerialDevices(infoList.get(0), usbDeviceHelper.createDefaultBuild().setBaudRate(baudRate));
            }
            changeStatus(0);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void cancel() {
        handler.removeCallbacksAndMessages(null);
        changeStatus(0);
        if (dataHelper != null) {
            dataHelper.cancel();
        }
        dataHelper = null;
    }

    public void close() {
        // Cancelling first stops the running helper before its transport closes; with both fields
        // null afterwards, a later open() only marks the link idle.
        cancel();
        if (serialHelper3 != null) {
            serialHelper3.close();
            serialHelper3 = null;
        }

        if (usbDeviceHelper != null) {
            usbDeviceHelper.release();
            usbDeviceHelper = null;
        }
    }

    /**
     * Returns true only when status is 0; otherwise calls onSerialBusy on a non-null callback.
     * Before open() succeeds status is -1, so this reports busy.
     */
    public synchronized boolean checkIsure(IResultCall call) {
        if (isLeisure())
            return true;
        if (call != null)
            call.onSerialBusy();
        return false;
    }

    private synchronized void changeStatus(int status) {
        this.status = status;
    }

    private synchronized boolean isLeisure() {
        return status == 0;
    }

    public void controlBLN(ControlBLNPackage cblnp, ControlBLNCall cbc) {
        try {
            // Wraps the caller's callback so that its onOver, after the base onOver, also marks
            // the link idle.
            ControlBLEHelper controlBLEHelper = new ControlBLEHelper(serialHelper3, new ControlBLNCall(cbc) {
                @Override
                public void onOver() {
                    super.onOver();
                    LogUtil.e(tag, " controlBLN onOver");
                    changeStatus(0);
                }
            });
            dataHelper = controlBLEHelper.controlBLN(cblnp);
            // Reached only if controlBLN returned without throwing.
            changeStatus(1);
        } catch (Exception e) {
            e.printStackTrace();
            // On failure the link goes back to idle and the caller gets onFailed(-400), then
            // onOver, each only when a callback was given.
            changeStatus(0);
            if (Obj.notNULL(cbc)) {
                cbc.onFailed(-400);
            }

            if (Obj.notNULL(cbc)) {
                cbc.onOver();
            }
        }
    }

    /**
     * Set only by createSerial for serialType 1 and released by close.
     */
    UsbDeviceHelper usbDeviceHelper;

    /**
     * Registered in open() for USB device events; each method only logs, writing byte arrays as
     * hex.
     */
    private class MyCall implements DeviceCallBack {

        @Override
        public void onSendFailed(byte[] data, Exception e) {
            LogUtil.e(tag, "onSendFailed:", StringUtils.bytes2HexString(data), e.toString());
        }

        @Override
        public void onReadFailed(Exception e) {
            LogUtil.e(tag, "onReadFailed:", e.toString());
        }

        @Override
        public void onSerailUnOpen() {
            LogUtil.e(tag, "onSerailUnOpen:");
        }

        @Override
        public void onReceiverData(byte[] data) {
            LogUtil.e(tag, "onReceiverData:", StringUtils.bytes2HexString(data));
        }

        @Override
        public void onReceiverData(byte[] data, byte[] all) {
            LogUtil.e(tag, "onReceiverData:", "send:", StringUtils.bytes2HexString(data), " receiver:", StringUtils.bytes2HexString(all));
        }

        @Override
        public void onSendSuccess(byte[] data) {
            LogUtil.e(tag, "onSendSuccess:", StringUtils.bytes2HexString(data));
        }

        @Override
        public void onTimeOut(byte[] data) {
            LogUtil.e(tag, "onTimeOut:", StringUtils.bytes2HexString(data));
        }
    }
}
