// Stand-in for the YT USB security dongle driver (com.yt.CD8.D8, the dongle vendor's SDK, not served anywhere).
package com.yt.CD8;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;

/**
 * The dongle's USB protocol is not available here, so no dongle is ever found: FindPort returns
 * null and every device operation fails with {@link #ERR_NO_DEVICE} (strings, buffers and
 * connections come back null). YtInstance then never counts the dongle as opened, and every licence
 * check of AlandLocker refuses. There is no key, no setting and no EEPROM image behind it.
 */
public class D8 {

    /** 未找到加密狗 */
    public static final int ERR_NO_DEVICE = -1;

    public String gPublicX = "";
    public String gPublicY = "";

    private int lastError = 0;

    public D8(UsbManager usbManager) {
    }

    private int fail() {
        lastError = ERR_NO_DEVICE;
        return lastError;
    }

    /** 查找第 idx 个加密狗 */
    public UsbDevice FindPort(int idx) {
        return null;
    }

    public UsbDeviceConnection OpenMydivece(UsbDevice device) {
        fail();
        return null;
    }

    public int get_LastError() {
        return lastError;
    }

    public int SetVar(byte[] buf, int addr, int len, UsbDevice device) {
        return fail();
    }

    public byte[] GetVar(int addr, int len, UsbDevice device) {
        fail();
        return null;
    }

    public int RunFuntion(String name, UsbDevice device) {
        return fail();
    }

    public int ReSet(UsbDevice device) {
        return fail();
    }

    public int WriteEprom(byte[] buf, int addr, int len, String hKey, String lKey, UsbDevice device) {
        return fail();
    }

    public int GetID_1(UsbDevice device) {
        fail();
        return 0;
    }

    public int GetID_2(UsbDevice device) {
        fail();
        return 0;
    }

    public String YtSign(String msg, String pin, UsbDevice device) {
        fail();
        return null;
    }

    public String SM2_EncString(String inString, UsbDevice device) {
        fail();
        return null;
    }

    public String SM2_DecString(String inString, String pin, UsbDevice device) {
        fail();
        return null;
    }

    public int Get_SM2_PubKey(UsbDevice device) {
        return fail();
    }

    public int Set_SM2_KeyPair(String priKey, String pubKeyX, String pubKeyY, String userName, UsbDevice device) {
        return fail();
    }

    public int YtSetPin(String oldPin, String newPin, UsbDevice device) {
        return fail();
    }

    public void closeDevice() {
    }
}
