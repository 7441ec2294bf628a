// Stand-in for the EH USB lock (the DW chest's lock, which com.eh.ehlocksdk's UsbCtrl reaches through Android's USB host API), for runs and tests under Robolectric without the lock.
package com.pririrex.stub.ehlock;

import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.os.Parcelable;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * An EH lock at the far end of a USB cable (VID 0x5131, PID 0x2009, one interface with bulk IN
 * 0x81 and OUT 0x01), and {@link Connection}, a Robolectric shadow of UsbDeviceConnection that
 * carries the app's bulk transfers to it: OUT transfers are the app's frames to the lock, IN
 * transfers take the lock's frames. Frames are len(2)|FF|cmd|..|lockId(4) at 8|..|data from 26|sum(2),
 * little endian, sum over all bytes before it; other bytes are no frame for the lock.
 * <ul>
 * <li>0x93 lock list / status: its state (online, 170 once initialised, lock 0 open / 1 shut,
 * last close code).</li>
 * <li>0x64 back-lock time [1, 0x12, t]; 0x61 centre public key in, lock public key out; 0x62 common
 * key; 0x63 OTC key, KCV and key version (the lock is then initialised).</li>
 * <li>0x65 temporary user id: acknowledged, then 0x70 a fresh random code and the key version.</li>
 * <li>0x66 open code: acknowledged, the lock opens and reports its state (0x72, OTC result 255).</li>
 * <li>{@link #closeDoor()}: the door is shut and the lock closes: 0x71 a fresh close code, then its
 * state.</li>
 * </ul>
 * Use: {@code @Config(shadows = EhLockStub.Connection.class)}, then
 * {@code shadowOf(usbManager).addOrUpdateUsbDevice(lock.attach(), true)}.
 */
public class EhLockStub {

    private static volatile EhLockStub attached;

    private final long lockId;
    private final BlockingQueue<byte[]> toApp = new LinkedBlockingQueue<>();
    private final List<Integer> received = new CopyOnWriteArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private volatile int closeTime;
    private volatile String keyVer;
    private volatile boolean open;
    private volatile String closeCode = digits();

    public EhLockStub(long lockId) {
        this.lockId = lockId;
    }

    /** The lock's USB device, with this lock at the end of its connection. */
    public UsbDevice attach() {
        attached = this;
        UsbEndpoint in = new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0);
        UsbEndpoint out = new UsbEndpoint(0x01, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0);
        UsbInterface itf = new UsbInterface(0, 0, "eh", 0xFF, 0, 0);
        itf.setEndpoints(new Parcelable[]{in, out});
        UsbConfiguration cfg = new UsbConfiguration(1, "eh", 0, 0);
        cfg.setInterfaces(new Parcelable[]{itf});
        return new UsbDevice.Builder("/dev/bus/usb/001/002", 0x5131, 0x2009, 0, 0, 0,
                "EH", "lock", "1.0", new UsbConfiguration[]{cfg}, "EH" + lockId, false, false, false, false, false)
                .build(new IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return "EH" + lockId;
                    }
                });
    }

    /** Unplugged: transfers fail. */
    public void detach() {
        if (attached == this) attached = null;
    }

    /** Commands received, in order. */
    public List<Integer> received() {
        return received;
    }

    public int closeTime() {
        return closeTime;
    }

    /** Key version of the OTC key set at initialisation, or null. */
    public String keyVer() {
        return keyVer;
    }

    public boolean isOpen() {
        return open;
    }

    public String closeCode() {
        return closeCode;
    }

    /** The door is shut: an open lock closes and sends its close code. */
    public void closeDoor() {
        if (!open) return;
        open = false;
        closeCode = digits();
        send(0x71, ascii("1" + closeCode));
        send(0x72, status());
    }

    private void fromApp(byte[] f) {
        if (f.length < 28) return;
        int len = (f[0] & 0xFF) | (f[1] & 0xFF) << 8;
        if (len != f.length || f[2] != (byte) 0xFF) return;
        int sum = 0;
        for (int i = 0; i < len - 2; i++) sum += f[i] & 0xFF;
        if ((sum & 0xFFFF) != ((f[len - 2] & 0xFF) | (f[len - 1] & 0xFF) << 8)) return;
        int cmd = f[3] & 0xFF;
        byte[] data = Arrays.copyOfRange(f, 26, len - 2);
        received.add(cmd);
        switch (cmd) {
            case 0x93:
                send(0x93, status());
                break;
            case 0x64:
                closeTime = data[2] & 0xFF;
                send(0x64, new byte[0]);
                break;
            case 0x61:
                byte[] key = new byte[64];
                random.nextBytes(key);
                send(0x61, key);
                break;
            case 0x62:
                send(0x62, new byte[0]);
                break;
            case 0x63:
                keyVer = String.format("%02X%02X", data[data.length - 2], data[data.length - 1]);
                send(0x63, new byte[0]);
                break;
            case 0x65:
                send(0x65, new byte[0]);
                send(0x70, ascii(digits() + keyVer));
                break;
            case 0x66:
                open = true;
                send(0x66, new byte[0]);
                send(0x72, status());
                break;
            default: // 0x67 time, 0x70/0x71 acknowledgements
                break;
        }
    }

    /** online, init state, lock state, close code (8 ASCII digits), OTC result 255 (a plain report) */
    private byte[] status() {
        byte[] d = new byte[12];
        d[0] = 1;
        d[1] = (byte) (keyVer != null ? 170 : 0);
        d[2] = (byte) (open ? 0 : 1);
        System.arraycopy(ascii(closeCode), 0, d, 3, 8);
        d[11] = (byte) 255;
        return d;
    }

    private void send(int cmd, byte[] data) {
        byte[] f = new byte[28 + data.length];
        put(f, 0, f.length, 2);
        f[2] = (byte) 0xFF;
        f[3] = (byte) cmd;
        put(f, 8, lockId, 4);
        put(f, 14, 0xFFFFFFF0L, 4);
        put(f, 18, Long.parseLong(digits()), 4);
        System.arraycopy(data, 0, f, 26, data.length);
        int sum = 0;
        for (int i = 0; i < f.length - 2; i++) sum += f[i] & 0xFF;
        put(f, f.length - 2, sum, 2);
        toApp.add(f);
    }

    private String digits() {
        return String.valueOf(10000000 + random.nextInt(90000000));
    }

    private static void put(byte[] f, int off, long v, int n) {
        for (int i = 0; i < n; i++) f[off + i] = (byte) (v >> (8 * i));
    }

    private static byte[] ascii(String s) {
        return s.getBytes(StandardCharsets.US_ASCII);
    }

    /** The USB connection: OUT transfers reach the attached lock, IN transfers take its frames. */
    @Implements(UsbDeviceConnection.class)
    public static class Connection {

        @Implementation
        protected boolean claimInterface(UsbInterface intf, boolean force) {
            // Always reports success without touching any device, whereas the Android
            // UsbDeviceConnection.claimInterface returns false when the interface cannot be
            // claimed.
            return true;
        }

        @Implementation
        protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int length, int timeout) throws InterruptedException {
            EhLockStub lock = attached;
            if (lock == null) return -1;
            if (endpoint.getDirection() == UsbConstants.USB_DIR_OUT) {
                lock.fromApp(Arrays.copyOf(buffer, length));
                return length;
            }
            // Any wait is cut to 200 ms, and a timeout of 0 polls once without waiting, whereas
            // the Android bulkTransfer treats a timeout of 0 as waiting with no limit.
            byte[] f = lock.toApp.poll(Math.min(timeout, 200), TimeUnit.MILLISECONDS);
            if (f == null) return -1;
            // The whole frame is copied and its length returned whatever the length argument says,
            // unlike the Android bulkTransfer, which reads at most length bytes into the buffer.
            System.arraycopy(f, 0, buffer, 0, f.length);
            return f.length;
        }

        /**
         * Does nothing, unlike the Android UsbDeviceConnection.close, which releases the
         * connection; here later transfers still reach the attached lock.
         */
        @Implementation
        protected void close() {
        }
    }
}
