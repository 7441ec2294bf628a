/*
 * Callback contract for USB events: a permission-check result code, and attach and detach
 * notifications that carry the affected UsbDevice.
 */
package com.pririrex.fingerlibrary.ZKUSBManager;

import android.hardware.usb.UsbDevice;

public interface ZKUSBManagerListener {
    public abstract void onCheckPermission(int result);
    public abstract void onUSBArrived(UsbDevice device);
    public abstract void onUSBRemoved(UsbDevice device);
}
