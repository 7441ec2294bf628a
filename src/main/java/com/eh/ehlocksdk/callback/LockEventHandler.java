/*
 * Defines the callback through which the SDK reports lock events, and the USB command codes that a
 * LockEvent's event code can be compared against.
 */
package com.eh.ehlocksdk.callback;

public interface LockEventHandler {
    public static final int USB_CMD_ExchangePublicKey = 97;
    public static final int USB_CMD_GetLockList = 89;
    /**
     * 129 is 0x81, which as a signed byte is -127, the command value UsbCtrl.getDevicelist puts in
     * the packet it dispatches.
     */
    public static final int USB_CMD_GetLockListH = 129;
    public static final int USB_CMD_GetLockStatus = 147;
    public static final int USB_CMD_GetLockStatus_Not_Online = 128;
    public static final int USB_CMD_GetLockStatus_ative = 32;
    public static final int USB_CMD_SendCloseCode = 113;
    public static final int USB_CMD_SendLockStatus = 114;
    public static final int USB_CMD_SendRandomCode = 112;
    public static final int USB_CMD_SetCommonKey = 98;
    public static final int USB_CMD_SetLockID = 96;
    public static final int USB_CMD_SetOTCCode = 102;
    public static final int USB_CMD_SetOTCKey = 99;
    public static final int USB_CMD_SetParams = 100;
    public static final int USB_CMD_SetTempUserID = 101;
    public static final int USB_CMD_SyncTime = 103;
    public static final int USB_CMD_TestLink = 21;

    /**
     * UsbCtrl.initUsb stores the implementation as the USB device manager's event handler.
     */
    void HandleLockEvent(LockEvent lockEvent);
}
