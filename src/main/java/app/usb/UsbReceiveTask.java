/*
 * Runs a blocking read loop for one open-point entry on its own thread and turns each reply into
 * an event through UsbDeviceManager. The manager's opening flag chooses the lock-id path: the id
 * is stored on the entry and frame 1 is dispatched. Otherwise an untagged 0x93 reply is collected
 * into the shared pendingIds, and any other reply is dispatched directly.
 */
package app.usb;

import app.protocol.util.CommandSender;
import app.protocol.util.FileLogger;
import app.protocol.util.HexFormatter;
import app.protocol.util.HexUtils;
import app.protocol.util.Packet;

import android.util.Log;

import com.eh.ehlocksdk.ctrl.UsbCtrl;
import com.eh.ehlocksdk.modeVo.openPointBeanList;

import java.util.List;

/**
 * USB数据接收线程
 */
public class UsbReceiveTask implements Runnable {
    private static final String TAG = "eh_lock_sdk";

    public final UsbDeviceManager manager;
    public final openPointBeanList device;

    public UsbReceiveTask(UsbDeviceManager manager, openPointBeanList device) {
        this.manager = manager;
        this.device = device;
    }

    @Override
    public void run() {
        // Each reader has its own buffer, because several reader threads can run at once.
        final byte[] readBuffer = new byte[manager.readBuffer.length];
        // Loops until running is cleared, or until the device's entry leaves the open list (a new
        // connection replaces it, with a reader of its own).
        // While the connection or IN endpoint is missing it spins without sleeping.
        while (manager.running && UsbCtrl.getInstance().getOpenPointBeanList().contains(device)) {
            if (device.getUsbDeviceConnection() == null || device.getUsbEndpointIn() == null) continue;

            // Marks the entry as read, so sendCommand starts no second reader.
            device.setStaryRead(true);
            // Waits up to 5000 ms. A timeout or error gives ret <= 0, and the loop tries again.
            int ret = device.getUsbDeviceConnection().bulkTransfer(
                    device.getUsbEndpointIn(), readBuffer, readBuffer.length, 5000);

            if (ret <= 0) continue;

            Log.d(TAG, "ret:" + ret + "   接受数据的长度：" + readBuffer.length);
            Log.d(TAG, "接受数据：" + HexFormatter.formatHex(readBuffer));

            // Little-endian length from the first two bytes; for example, 0x33 0x00 gives 51. A
            // zero length is skipped.
            int totalLength = (readBuffer[0] & 0xFF) + (readBuffer[1] & 0xFF) * 256;
            if (totalLength <= 0) continue;

            try {
                // The whole 128-byte buffer is parsed, not only the ret bytes read, so
                // stale bytes from an earlier read can follow the frame.
                Packet packet = new Packet(HexUtils.bytesToHex(readBuffer, 0, readBuffer.length));

                if (manager.opening) {
                    List<openPointBeanList> devices = UsbCtrl.getInstance().getOpenPointBeanList();
                    for (int i = 0; i < devices.size(); i++) {
                        // Entries are matched by the identity of the connection object, so every
                        // entry sharing this connection counts, and the first one found gets the
                        // id.
                        if (device.getUsbDeviceConnection() == devices.get(i).getUsbDeviceConnection()) {
                            devices.get(i).setLockId(String.valueOf(packet.lockId));
                            manager.dispatchEvent(CommandSender.buildFrame(1), String.valueOf(packet.lockId));
                            FileLogger.writeLog("底层usb数据接收--->" + HexFormatter.formatHex(readBuffer), String.valueOf(packet.lockId));
                            break;
                        }
                    }
                } else {
                    if (!manager.tagged && (packet.command & 0xFF) == 0x93) {
                        // Staggers replies by the remaining count; for example, deviceCount 3
                        // sleeps 2400 ms, then 2 sleeps 1200 ms, then 1 does not sleep.
                        Thread.sleep((manager.deviceCount - 1) * 1200);
                        synchronized (manager.pendingIds) {
                            manager.pendingIds.append(packet.lockId).append(";");
                            manager.deviceCount--;

                            // Once the last expected reply arrives, one event carries all ids, for
                            // example "11;12;13;", and the buffer is emptied.
                            if (manager.deviceCount == 0) {
                                manager.dispatchEvent(packet, manager.pendingIds.toString());
                                manager.pendingIds.setLength(0);
                            }
                        }
                        FileLogger.writeLog("底层usb数据接收--->" + HexFormatter.formatHex(readBuffer), "");
                    } else {
                        manager.dispatchEvent(packet, "");
                        FileLogger.writeLog("底层usb数据接收--->" + HexFormatter.formatHex(readBuffer), String.valueOf(packet.lockId));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
