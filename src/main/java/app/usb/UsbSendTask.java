package app.usb;

import app.protocol.util.FileLogger;
import app.protocol.util.HexFormatter;

import android.util.Log;

import com.eh.ehlocksdk.modeVo.openPointBeanList;

/**
 * USB数据发送线程
 */
public class UsbSendTask implements Runnable {
    private static final String TAG = "eh_lock_sdk";

    public final openPointBeanList device;
    public final byte[] data;
    public final String tag;

    public UsbSendTask(UsbDeviceManager manager, openPointBeanList device, byte[] data, String tag) {
        this.device = device;
        this.data = data;
        this.tag = tag;
    }

    @Override
    public void run() {
        // Returns without sending or logging when the connection or OUT endpoint is not set yet,
        // so a send issued before openDevice2 has filled them is dropped.
        if (device.getUsbDeviceConnection() == null || device.getUsbEndpointOut() == null) return;

        byte[] message = data;
        int ret = device.getUsbDeviceConnection().bulkTransfer(
                device.getUsbEndpointOut(), message, message.length, 2000);

        Log.d(TAG, "发送数据的长度：" + message.length);
        Log.d(TAG, "发送数据：" + HexFormatter.formatHex(message));

        // bulkTransfer returns the byte count sent or a negative value on error, so zero or below
        // is logged as a failure. Key frames (commands 98 and 99, from requests 5004 and 5005)
        // are logged without their bytes.
        String hex = (message[3] == 98 || message[3] == 99) ? "command=" + message[3] : HexFormatter.formatHex(message);
        FileLogger.writeLog(
                ret > 0 ? "底层usb数据发送成功--->" + hex
                        : "底层usb数据发送失败--->" + hex, tag);
    }
}
