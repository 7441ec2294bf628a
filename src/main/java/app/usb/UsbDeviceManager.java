/*
 * Finds and opens the USB lock controllers that match vendor 0x5131 and product 0x2009. Each is
 * tracked as an entry in the open-point list shared through UsbCtrl. The broadcast receiver adds
 * an entry when a device is attached and asks for permission. When permission is granted,
 * openDevice2 claims an interface, stores the connection and endpoints on the entry, and
 * broadcasts a lock-id query. sendCommand starts a reader thread if the entry has none yet, then a
 * sender thread, and replies reach the registered LockEventHandler through dispatchEvent. The
 * fields opening, tagged, running, pendingIds and deviceCount are shared with UsbReceiveTask and
 * decide how each reply is reported.
 */
package app.usb;

import app.protocol.util.CommandSender;
import app.protocol.util.HexUtils;
import app.protocol.util.Packet;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.text.TextUtils;
import android.util.Log;

import com.eh.ehlocksdk.callback.LockEvent;
import com.eh.ehlocksdk.callback.LockEventHandler;
import com.eh.ehlocksdk.ctrl.UsbCtrl;
import com.eh.ehlocksdk.modeVo.openPointBeanList;
import com.eh.ehlocksdk.utils.xmlUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UsbDeviceManager {
    private static final String TAG = "eh_lock_sdk";

    public static UsbDeviceManager instance;
    public PendingIntent permissionIntent;
    /**
     * Checked by every UsbReceiveTask loop; it is set to true before any reader is started.
     */
    public boolean running = true;
    public UsbEventReceiver receiver = new UsbEventReceiver();
    /**
     * Only its length (128) is used here: UsbReceiveTask sizes its own per-thread read buffer from
     * it.
     */
    public byte[] readBuffer = new byte[128];
    public LockEventHandler eventHandler;
    /**
     * True when the last command was sent with a non-empty tag; a 0x93 reply is then reported as
     * event 0x20 and its lock id is not collected into pendingIds.
     */
    public boolean tagged = false;
    /**
     * Set by openDevice2 so the reader stores the reply's lock id on the entry; sendCommand clears
     * it.
     */
    public boolean opening = false;// 是否处于开点状态
    /**
     * UsbReceiveTask appends to this while synchronized on the buffer itself, because several
     * reader threads can append at once.
     */
    public StringBuffer pendingIds = new StringBuffer(); // 累积收到的 lockId，以";"分隔
    /**
     * Number of untagged 0x93 replies still expected; scanDevices sets it and each reply
     * decrements it, and the joined ids are dispatched when it reaches zero.
     */
    public int deviceCount = 1;

    /**
     * Creates the instance on the first call and returns the same one afterwards.
     */
    public static UsbDeviceManager getInstance() {
        return instance != null ? instance : (instance = new UsbDeviceManager());
    }

    /* 对不同点实现开点 */
    public static void openDevice2(UsbDeviceManager that, UsbDevice device, Context context) {
        // The same list that the receiver fills on attach; it holds the entry matched by device id
        // below.
        List<openPointBeanList> openPointBeanList = UsbCtrl.getInstance().getOpenPointBeanList();
        UsbDeviceManager.getInstance(); // 确保单例已创建
        UsbInterface usbInterface;
        UsbEndpoint outEpt = null;
        UsbEndpoint inEpt = null;

        // Devices with three or more interfaces use interface 2, otherwise interface 0.
        if (device.getInterfaceCount() < 3){
            usbInterface = device.getInterface(0);
        } else {
            usbInterface = device.getInterface(2);
        }


        UsbManager usbManager = that.getUsbManager(context);
        // openDevice returns null on failure, which the next check catches.
        final UsbDeviceConnection connection = usbManager.openDevice(device);
        if (connection != null && usbInterface != null) {
            // 获取UsbDeviceConnection对象成功
            if (connection.claimInterface(usbInterface, true)) {

                Log.d(TAG, "已经获取到UsbDeviceConnection对象");
                // 打开输出端口
                if (usbInterface.getEndpoint(1) != null) {
                    outEpt = usbInterface.getEndpoint(1);
                } else {
                    Log.d(TAG, "新设备打开输出端口失败：" + device.getDeviceId());
                }
                // 打开输入端口
                if (usbInterface.getEndpoint(0) != null) {
                    inEpt = usbInterface.getEndpoint(0);
                } else {
                    Log.d(TAG, "新设备打开输入端口失败：" + device.getDeviceId());
                }
                // Every entry with this device id gets the same connection plus its own reader and
                // sender thread.
                for (int i = 0; i < openPointBeanList.size(); i++) {
                    if(device.getDeviceId() == openPointBeanList.get(i).getDevId()) {
                        openPointBeanList.get(i).setUsbDeviceConnection(connection);
                        openPointBeanList.get(i).setUsbEndpointOut(outEpt);
                        openPointBeanList.get(i).setUsbEndpointIn(inEpt);
                        openPointBeanList openPoint=openPointBeanList.get(i);

                        // 构造广播帧，获取锁号
                        Packet packet = new Packet();
                        packet.address = (byte) 0xFF;
                        packet.command = (byte) 0x93;
                        packet.retCode = 0x00;
                        packet.param = 0x00;
                        packet.option= 0x00;
                        packet.timestamp = 0x00L;
                        packet.state = 0x00;
                        packet.flag = 0x00;
                        packet.lockId= 0xFFFFFFF0L;
                        packet.randomCode = HexUtils.randomDigits(8);
                        packet.sequence = 0x00L;
                        packet.payload = new byte[0x17];
                        packet.length = (byte) 0b110011;
                        packet.build();

                        UsbDeviceManager manager = UsbDeviceManager.getInstance();
                        byte[] message = packet.toBytes();
                        try {
                            // The flags are set before the reader starts, so the first reply is
                            // treated as the lock-id answer and not as a command result.
                            manager.opening = true;
                            manager.tagged = false;
                            manager.running = true;
                            new Thread(new UsbReceiveTask(manager,openPoint)).start();
                            // Delays the send by 500 ms after the reader starts, so the reader is
                            // already polling when the query goes out.
                            Thread.sleep(500);
                            new Thread(new UsbSendTask(manager,openPoint, message, "")).start();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                connection.close();
            }
        } else {
            Log.d(TAG, "新设备获取连接对象失败：" + device.getDeviceId());
        }
    }

    /**
     * USB事件接收器
     */
    public class UsbEventReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // Result of a permission request made with permissionIntent.
            if ("com.android.example.USB_PERMISSION".equals(action)) {
                synchronized (this) {
                    UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                    if (device != null) {
                        if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                            Log.d(TAG, "获取权限成功：" + device.getDeviceId());
                            List<openPointBeanList> openPointBeanList = UsbCtrl.getInstance().getOpenPointBeanList();
                            for (int i = 0; i < openPointBeanList.size(); i++) {
                                // Only devices registered on attach are opened, and the break
                                // makes openDevice2 run once per grant.
                                if (device.getDeviceId() == openPointBeanList.get(i).getDevId()) {
                                    openDevice2(UsbDeviceManager.this, device, context);//主要实现与硬件之间的交互
                                    break;
                                }

                            }
                        } else {
                            Log.d(TAG, "获取权限失败：" + device.getDeviceId());
                        }
                    }
                }
            } else if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
                UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                // Non-matching devices are ignored. The entry added below is what the permission
                // branch later looks up by device id.
                if (device != null && device.getVendorId() == 0x5131 && device.getProductId() == 0x2009) {
                    Log.d(TAG, "有新设备插入：" + device.getDeviceId());
                    getUsbManager(context).requestPermission(device, permissionIntent);
                    openPointBeanList bean = new openPointBeanList();
                    List<openPointBeanList> openPointBeanList = UsbCtrl.getInstance().getOpenPointBeanList();
                    bean.setDevId(device.getDeviceId());
                    // A device attached again adds another entry, while a detach removes only the
                    // first match.
                    openPointBeanList.add(bean);
                }
            } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {   //移除设备
                UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                if (device != null) {
                    List<openPointBeanList> openPointBeanList = UsbCtrl.getInstance().getOpenPointBeanList();
                    for (int i = 0; i < openPointBeanList.size(); i++) {
                        if (device.getDeviceId() == openPointBeanList.get(i).getDevId()) {
                            // Detach is reported as the frame from buildFrame(0), carrying the
                            // entry's lock id, before the entry is removed.
                            Packet packet = CommandSender.buildFrame(0);
                            dispatchEvent(packet, openPointBeanList.get(i).getLockId());
                            // Removing the entry also ends that device's reader loop, which checks
                            // whether the entry is still in the list; the break avoids index shift
                            // after the removal.
                            openPointBeanList.remove(i);
                            break;
                        }
                    }
                    Log.d(TAG, "有设备拔出：" + device.getDeviceId());
                }
            }
        }
    }

    /**
     * 发送命令到底层
     */
    public void sendCommand(openPointBeanList curr, byte[] message, String tag) {
        try {
            // Clears opening so later replies are reported as command results, not as lock-id
            // answers.
            opening = false;
            if (TextUtils.isEmpty(tag)) {
                tagged = false;
                // An empty tag means an untagged query; with several devices, pendingIds is
                // cleared so it collects only fresh ids.
                if (deviceCount > 1) pendingIds.setLength(0);
            } else {
                tagged = true;
            }

            running = true;
            // The reader sets staryRead once it starts polling, so only one reader is started per
            // entry; a new reader gets 500 ms before the send.
            if (!curr.isStaryRead()) {
                new Thread(new UsbReceiveTask(this,curr)).start();
                Thread.sleep(500);
            }

            new Thread(new UsbSendTask(this, curr, message, tag)).start();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * 构造事件并发送
     */
    public void dispatchEvent(Packet packet, String lockId) {
        if (eventHandler != null) {
            LockEvent event = new LockEvent();
            // A 0x93 reply to a tagged command becomes event 0x20. packet.command is overwritten
            // too, so the XML carries 0x20 as well.
            if (tagged && (packet.command & 0xFF) == 0x93) {
                event.setEventCode(0x20);
                packet.command = 0x20;
            } else {
                event.setEventCode(packet.command & 0xFF);
            }
            event.setRetCode(packet.retCode);
            // lockId may be a single id, a ";"-joined list from several devices, or an empty
            // string.
            event.setEventPara(xmlUtils.getInstance().toXml(packet, lockId));
            eventHandler.HandleLockEvent(event);
        } else {
            Log.d(TAG, "handler is null");
        }
    }

    /**
     * Besides listing the matching devices, this resets deviceCount; for example, two controllers
     * give deviceCount 2.
     */
    public List<UsbDevice> scanDevices(Context context) {
        List<UsbDevice> result = new ArrayList<>();
        Map<String, UsbDevice> deviceMap = getUsbManager(context).getDeviceList();
        for (UsbDevice device : deviceMap.values()) {
            if (device.getVendorId() == 0x5131 && device.getProductId() == 0x2009) {
                result.add(device);
            }
        }
        deviceCount = result.size();
        return result;
    }

    public final UsbManager getUsbManager(Context context) {
        return (UsbManager) context.getSystemService(Context.USB_SERVICE);
    }
}
