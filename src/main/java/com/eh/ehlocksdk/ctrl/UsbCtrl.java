/*
 * Manages the USB-attached locks through one shared instance. Call initUsb first: it creates the
 * permission PendingIntent and registers the broadcast receiver, and without that intent
 * requestPermission and connectDevice only log and skip the request. requestPermission asks for
 * access to each scanned device. getConnection then opens every permitted device through
 * connectDevice and fills openPoints with one entry per device. addData sends command bytes to
 * those entries, getDevicelist reports their lock ids, and destroyUsb clears the list and
 * unregisters the receiver.
 */
package com.eh.ehlocksdk.ctrl;

import app.protocol.util.HexUtils;
import app.protocol.util.Packet;
import app.usb.UsbDeviceManager;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.text.TextUtils;
import android.util.Log;

import com.eh.ehlocksdk.callback.LockEventHandler;
import com.eh.ehlocksdk.modeVo.openPointBeanList;
import com.eh.ehlocksdk.utils.xmlUtils;

import java.util.ArrayList;
import java.util.List;

public class UsbCtrl {
    /**
     * Created lazily by getInstance on its first call and reused after that.
     */
    public static UsbCtrl instance = null;
    /**
     * Set by every connectDevice call, to null when permission is missing. With several devices it
     * holds the last one opened.
     */
    public UsbDeviceConnection usbConnection;
    /**
     * Endpoint 0 of the claimed interface, set only when connectDevice succeeds.
     */
    public UsbEndpoint usbEndpointIn;
    /**
     * Endpoint 1 of the claimed interface, set only when connectDevice succeeds.
     */
    public UsbEndpoint usbEndpointOut;
    /**
     * Holds the open devices that addData sends to and that getDevicelist reads lock ids from.
     */
    public List<openPointBeanList> openPoints = new ArrayList();

    /**
     * Builds a GetLockList request with function code 5001, the current time from xmlUtils and an
     * empty LockID, then hands it to xmlCtrl.requestLock.
     */
    public void getDevice() {
        String getLockList3 = "<?xml version='1.0' encoding='UTF-8'?><root><FunctionCode>5001</FunctionCode><FuncName>GetLockList</FuncName><DateTime>" + xmlUtils.getInstance().getDateTime() + "</DateTime><LockID></LockID></root>";
        xmlCtrl.getInstance().requestLock(getLockList3);
    }

    public List<openPointBeanList> getOpenPointBeanList() {
        return this.openPoints;
    }

    public UsbEndpoint getUsbEndpointIn() {
        return this.usbEndpointIn;
    }

    public UsbEndpoint getUsbEndpointOut() {
        return this.usbEndpointOut;
    }

    public UsbDeviceConnection getmUsbDeviceConnection() {
        return this.usbConnection;
    }

    public static UsbCtrl getInstance() {
        if (instance != null) {
            return instance;
        }
        UsbCtrl usbCtrl = new UsbCtrl();
        instance = usbCtrl;
        return usbCtrl;
    }

    /**
     * Returns a filled entry only when permission is held, the interface can be claimed and
     * endpoints 1 and 0 both exist. Otherwise it returns null.
     */
    public final openPointBeanList connectDevice(UsbDevice usbDevice, Context context) {
        UsbDeviceConnection uDeviceConnection;
        openPointBeanList openPoint = new openPointBeanList();
        UsbInterface usbInterface;
        // Devices with three or more interfaces use interface 2, otherwise interface 0.
        if (usbDevice.getInterfaceCount() < 3) {
            usbInterface = usbDevice.getInterface(0);
        } else {
            usbInterface = usbDevice.getInterface(2);
        }
        UsbDeviceManager usbDeviceManager = UsbDeviceManager.getInstance();
        UsbManager usbManager = usbDeviceManager.getUsbManager(context);
        // Without permission, the request is only started here and this call still returns null.
        // Call getConnection again after the user grants access.
        if (usbManager.hasPermission(usbDevice)) {
            uDeviceConnection = usbManager.openDevice(usbDevice);
        } else {
            if (usbDeviceManager.permissionIntent != null) {
                usbManager.requestPermission(usbDevice, usbDeviceManager.permissionIntent);
            } else {
                Log.d("eh_lock_sdk", "请注册USB广播");
            }
            uDeviceConnection = null;
        }
        this.usbConnection = uDeviceConnection;
        if (uDeviceConnection == null || usbInterface == null) {
            return null;
        }
        // With force set to true, Android detaches any kernel driver bound to the interface before
        // claiming it.
        if (uDeviceConnection.claimInterface(usbInterface, true)) {
            Log.d("eh_lock_sdk", "已经获取到UsbDeviceConnection对象");
        } else {
            // Closes the connection that was just opened, because the interface could not be
            // claimed.
            this.usbConnection.close();
            return null;
        }
        // Endpoint 1 is used for output and endpoint 0 for input.
        if (usbInterface.getEndpoint(1) != null) {
            this.usbEndpointOut = usbInterface.getEndpoint(1);
            if (usbInterface.getEndpoint(0) != null) {
                this.usbEndpointIn = usbInterface.getEndpoint(0);
                openPoint.setDevId(usbDevice.getDeviceId());
                openPoint.setUsbDeviceConnection(this.usbConnection);
                openPoint.setUsbEndpointOut(this.usbEndpointOut);
                openPoint.setUsbEndpointIn(this.usbEndpointIn);
                return openPoint;
            }
        }
        return null;
    }

    /**
     * Rebuilds openPoints from a fresh scan. It returns true only if at least one device was found
     * and every scanned device opened. For example, if 3 are scanned and 2 open, it returns false
     * while openPoints keeps those 2. Any exception also gives false.
     */
    public boolean getConnection(Context context) {
        try {
            this.openPoints.clear();
            openPointBeanList openPointBeanList = new openPointBeanList();
            List<UsbDevice> scanDevices = UsbDeviceManager.getInstance().scanDevices(context);
            for (int i = 0; i < scanDevices.size(); i++) {
                openPointBeanList connectDevice = connectDevice(scanDevices.get(i), context);
                if (connectDevice != null) {
                    this.openPoints.add(connectDevice);
                }
            }
            if (scanDevices.size() == 0 || this.openPoints.size() != scanDevices.size()) {
                return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The same action string is used for the PendingIntent and the filter, so the permission
     * result reaches the receiver, which also gets attach and detach broadcasts.
     */
    public void initUsb(Activity activity, LockEventHandler lockEventHandler) {
        UsbDeviceManager usbDeviceManager = UsbDeviceManager.getInstance();
        usbDeviceManager.permissionIntent = PendingIntent.getBroadcast(activity, 0, new Intent("com.android.example.USB_PERMISSION"), 0);
        IntentFilter intentFilter = new IntentFilter("com.android.example.USB_PERMISSION");
        intentFilter.addAction("android.hardware.usb.action.USB_DEVICE_DETACHED");
        intentFilter.addAction("android.hardware.usb.action.USB_DEVICE_ATTACHED");
        activity.registerReceiver(usbDeviceManager.receiver, intentFilter);
        UsbDeviceManager.getInstance().eventHandler = lockEventHandler;
    }

    /**
     * Returns true once a request has been issued, or permission is already held, for every
     * device. That does not mean access was granted, since the request is answered asynchronously.
     * It sleeps 1 second per device, so 2 devices take about 2 seconds. It returns false on no
     * devices, a null device, a missing permission intent or an interrupt.
     */
    public boolean requestPermission(Context context) {
        List<UsbDevice> scanDevices = UsbDeviceManager.getInstance().scanDevices(context);
        if (scanDevices.size() == 0) {
            return false;
        }
        for (int i = 0; i < scanDevices.size(); i++) {
            try {
                UsbDeviceManager usbDeviceManager = UsbDeviceManager.getInstance();
                UsbDevice usbDevice = scanDevices.get(i);
                boolean requested = true;
                if (usbDevice != null) {
                    UsbManager usbManager = usbDeviceManager.getUsbManager(context);
                    if (usbManager.hasPermission(usbDevice)) {
                        Log.d("eh_lock_sdk", "已经获取到权限：" + usbDevice.getDeviceId());
                    } else if (usbDeviceManager.permissionIntent != null) {
                        usbManager.requestPermission(usbDevice, usbDeviceManager.permissionIntent);
                    } else {
                        Log.d("eh_lock_sdk", "请注册USB广播");
                        requested = false;
                    }
                } else {
                    requested = false;
                }
                if (!requested) {
                    return false;
                }
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * A null or empty lockId broadcasts to every open device with a 1-second pause between sends.
     * A non-empty lockId sends, without pauses, to each entry whose lock id matches, and sends
     * nothing if none matches. Exceptions are printed and not rethrown.
     */
    public void addData(byte[] data, String lockId) {
        try {
            Log.d("eh_lock_sdk", "进入发送数据");
            if (TextUtils.isEmpty(lockId)) {
                // Records how many devices the broadcast goes to before any send starts.
                UsbDeviceManager.getInstance().deviceCount = this.openPoints.size();
                for (int i = 0; i < this.openPoints.size(); i++) {
                    UsbDeviceManager.getInstance().sendCommand(this.openPoints.get(i), data, lockId);
                    Thread.sleep(1000);
                }
                return;
            }
            for (int i = 0; i < this.openPoints.size(); i++) {
                if (lockId.equals(this.openPoints.get(i).getLockId())) {
                    UsbDeviceManager.getInstance().sendCommand(this.openPoints.get(i), data, lockId);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * To unregister, context must be the same one passed to initUsb. Setting running to false is
     * the only change made to the manager's state besides the receiver.
     */
    public void destroyUsb(Context context) {
        this.openPoints.clear();
        UsbDeviceManager usbDeviceManager = UsbDeviceManager.getInstance();
        if (context != null) {
            UsbDeviceManager.UsbEventReceiver receiver = usbDeviceManager.receiver;
            if (receiver != null) {
                // Unregisters the receiver that initUsb registered for permission, attach and
                // detach broadcasts.
                context.unregisterReceiver(receiver);
            }
        }
        usbDeviceManager.receiver = null;
        usbDeviceManager.running = false;
    }

    /**
     * Replaces the list reference, so a later getConnection clears and refills the list passed in
     * here.
     */
    public void setOpenPointBeanList(List<openPointBeanList> list) {
        this.openPoints = list;
    }

    public void setUsbEndpointIn(UsbEndpoint usbEndpoint) {
        this.usbEndpointIn = usbEndpoint;
    }

    public void setUsbEndpointOut(UsbEndpoint usbEndpoint) {
        this.usbEndpointOut = usbEndpoint;
    }

    public void setmUsbDeviceConnection(UsbDeviceConnection usbDeviceConnection) {
        this.usbConnection = usbDeviceConnection;
    }

    /**
     * Builds a semicolon-terminated list of distinct non-empty lock ids, for example "A1;B2;".
     * When any id exists, a GetLockList (0x81) event carrying that list is also dispatched to the
     * event handler; an empty list dispatches nothing and returns "".
     */
    public String getDevicelist() {
        StringBuilder stringBuilder = new StringBuilder();
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < this.openPoints.size(); i++) {
            // Skips empty ids and ids already added, so two devices that report the same lock id
            // produce one entry.
            if (!TextUtils.isEmpty(this.openPoints.get(i).getLockId()) && !arrayList.contains(this.openPoints.get(i).getLockId())) {
                arrayList.add(this.openPoints.get(i).getLockId());
                stringBuilder.append(this.openPoints.get(i).getLockId());
                stringBuilder.append(";");
            }
        }
        // The event is dispatched only when at least one id was collected.
        if (!TextUtils.isEmpty(stringBuilder.toString())) {
            UsbDeviceManager usbDeviceManager = UsbDeviceManager.getInstance();
            Packet packet = new Packet();
            packet.flag = -1;
            // -127 is the signed-byte form of 129, USB_CMD_GetLockListH.
            packet.command = -127;
            packet.version = 0;
            packet.sequence = 0;
            packet.status = 0;
            packet.timestamp = 0L;
            packet.reserved1 = 0;
            packet.reserved2 = 0;
            packet.id = 4294967280L;
            // A new random 8-digit token is generated on every call.
            packet.token = HexUtils.randomDigits(8);
            packet.extra = 0L;
            packet.length = 29;
            packet.data = new byte[1];
            packet.build();
            // The semicolon-separated id list goes along with the packet as the event's text
            // parameter.
            usbDeviceManager.dispatchEvent(packet, stringBuilder.toString());
        }
        return stringBuilder.toString();
    }
}
