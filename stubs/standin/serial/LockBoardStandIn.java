// Stand-in for the ALand chest lock control board (extension board plus interface boards) on its serial line (/dev/ttyS4, 9600 8E1): answers the app's AA frames with 55 frames from the state it keeps.
package standin.serial;

import com.pririrex.protocol.VerifyUtils;

import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.params.KeyParameter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The lock board. Frames: {@code AA | L | addr | cmd | data | crc_lo crc_hi} in,
 * {@code 55 | L | 6B | cmd | data | crc} out, L = 4 + data length, CRC-16 of bytes 1..L-1 as
 * {@link VerifyUtils#CRC_16} computes it (seed 255). Frames for another address are left to that
 * board; a frame whose CRC fails gets the CRC-error status (cmd 02, 03) or nothing.
 * <p>
 * State: the chest door and lock, warning/input/output/fault/isolation bytes, interface boards
 * (box door and lock, RFID, humidity, temperature), the main board's temperature and humidity, and
 * the binding. Binding (0x20 ready, 0x21 start with the 16-byte SM4 key and 8-byte PC info) gives
 * a lock id and a first open code; a static open (0x24) is the SM4 encryption under that key of
 * lock id + PC info + current code, answered with status 0 and the next code SM4-encrypted, and it
 * opens the lock. Dynamic mode (0x25) hands out a temporary identity (0x26) that one dynamic open
 * (0x27) then uses up; the server-side check of the dynamic code is not modelled. Opening the
 * lock lets the door spring open; closing the door relocks it.
 * <p>
 * The isolation gate: 0x0B sets its output (status byte 5): 1 opens the gate lock (bit0), 2 holds
 * it locked (bit1), 0 releases both; the reply is that byte. Its inputs are in status byte 2: bit1
 * the door sensor (1 = door open), bit2 the bolt (1 = drawn back, while the lock is opened).
 * <p>
 * Commands: 01 status, 02 extension board outputs (bit0 opens the chest lock), 03 interface board
 * output (opens a box lock), 04 temperature and humidity, 05 serial watchdog, 07 bind id, 09
 * version, 0B isolation gate, 20/21 bind, 23 read static code, 24 static open, 25 dynamic mode,
 * 26 temporary identity, 27 dynamic open; anything else gets status 1 (command error).
 */
public class LockBoardStandIn extends SerialStandIn {

    public static final int DOOR = 0, LOCK = 1;
    private static final int GATE_DOOR = 1, GATE_BOLT = 2;
    private static final int MAX_BOXES = 24;

    private final byte address;
    private final SecureRandom random = new SecureRandom();

    // status bytes 0..5 of the 0x01 reply
    private int doorLock, workWarning, inputs, outputs, faults, isolation;
    private final int[] boxDoorLock = new int[MAX_BOXES];
    private final int[] boxWarning = new int[MAX_BOXES];
    private final long[] boxRfid = new long[MAX_BOXES];
    private final int[] boxHumidity = new int[MAX_BOXES];
    private final int[] boxTemperature = new int[MAX_BOXES];
    private int humidity = 45, humidityFraction, temperature = 25, temperatureFraction = 5;
    private byte[] version = {0, 1, 0, 0};
    private int watchdogSeconds;
    private boolean bindSwitch = true;
    private byte[] key, pcInfo, lockId, code;
    private boolean dynamicMode;
    private byte[] temporaryIdentity;
    private final List<byte[]> received = new ArrayList<>();
    private int statusReads;

    public LockBoardStandIn() {
        this((byte) 0x01);
    }

    public LockBoardStandIn(byte address) {
        this.address = address;
        for (int i = 0; i < MAX_BOXES; i++) {
            boxWarning[i] = 0x03; // board online, cash box present
            boxRfid[i] = 0xFFFFFFFFL;
            boxHumidity[i] = 40;
            boxTemperature[i] = 24;
        }
    }

    public static void main(String[] args) throws Exception {
        run(new LockBoardStandIn(), "/dev/ttyS4", args);
    }

    @Override
    protected void serve(InputStream in, OutputStream out) throws IOException {
        byte[] buff = new byte[0];
        byte[] chunk = new byte[512];
        int n;
        while ((n = in.read(chunk)) > 0) {
            buff = Arrays.copyOf(buff, buff.length + n);
            System.arraycopy(chunk, 0, buff, buff.length - n, n);
            int start = 0;
            while (start < buff.length) {
                if (buff[start] != (byte) 0xAA) {
                    start++;
                    continue;
                }
                if (buff.length - start < 2) break;
                int l = buff[start + 1] & 0xFF;
                if (l < 4) {
                    start++;
                    continue;
                }
                if (buff.length - start < l + 2) break;
                byte[] frame = Arrays.copyOfRange(buff, start, start + l + 2);
                start += l + 2;
                byte[] reply = answer(frame);
                if (reply != null) {
                    out.write(reply);
                    out.flush();
                }
            }
            buff = Arrays.copyOfRange(buff, start, buff.length);
        }
    }

    /** The reply frame to one request frame, or null when the board stays silent. */
    synchronized byte[] answer(byte[] frame) {
        int l = frame[1] & 0xFF;
        byte cmd = frame[3];
        byte[] crc = VerifyUtils.CRC_16(frame, l - 1, 1, 255);
        boolean crcOk = crc[0] == frame[l] && crc[1] == frame[l + 1];
        if (frame[2] != address) return null;
        if (!crcOk) {
            if (cmd == 0x02) return reply(cmd, 2);
            if (cmd == 0x03) return reply(cmd, 3);
            return null;
        }
        received.add(frame);
        byte[] data = Arrays.copyOfRange(frame, 4, l);
        switch (cmd) {
            case 0x01:
                statusReads++;
                notifyAll();
                return reply(cmd, status(data.length > 0 ? data[0] & 0xFF : 0));
            case 0x02:
                if (data.length < 1) return reply(cmd, 1);
                outputs = data[0] & 0xFF;
                if ((outputs & 0x01) != 0) openLock();
                return reply(cmd, 0);
            case 0x03: {
                if (data.length < 3) return reply(cmd, 1);
                int box = data[0] & 0xFF;
                if (box < 1 || box > MAX_BOXES) return reply(cmd, 1);
                if (data[1] != 0) boxDoorLock[box - 1] |= (1 << LOCK) | (1 << DOOR);
                return reply(cmd, 0);
            }
            case 0x04:
                return reply(cmd, humidity, humidityFraction, temperature, temperatureFraction);
            case 0x05:
                watchdogSeconds = data.length > 0 ? data[0] & 0xFF : 0;
                return reply(cmd, 0);
            case 0x07:
                if (data.length != 6) return reply(cmd, 2);
                if (lockId != null) return reply(cmd, 3);
                lockId = randomBytes(4);
                code = randomBytes(4);
                return reply(cmd, concat(lockId, code));
            case 0x09:
                return reply(cmd, version);
            case 0x0B:
                if (data.length < 1) return reply(cmd, isolation);
                isolation = data[0] == 1 ? 1 << DOOR : data[0] == 2 ? 1 << LOCK : 0;
                inputs = (isolation & (1 << DOOR)) != 0 ? inputs | (1 << GATE_BOLT) : inputs & ~(1 << GATE_BOLT);
                return reply(cmd, isolation);
            case 0x20:
                if (key != null) return reply(cmd, 2);
                return reply(cmd, bindSwitch ? 0 : 1);
            case 0x21:
                if (key != null) return reply(cmd, 3);
                if (!bindSwitch) return reply(cmd, 4);
                if (data.length != 24) return reply(cmd, 2);
                bind(Arrays.copyOfRange(data, 0, 16), Arrays.copyOfRange(data, 16, 24), randomBytes(4), randomBytes(4));
                return reply(cmd, concat(lockId, code));
            case 0x23:
                if (key == null) return reply(cmd, 2);
                return reply(cmd, sm4(true, concat(lockId, pcInfo, code)));
            case 0x24:
                return reply(cmd, staticOpen(data));
            case 0x25:
                if (!bindSwitch) return reply(cmd, 4);
                if (lockId == null) lockId = randomBytes(4);
                if (code == null) code = randomBytes(4);
                dynamicMode = true;
                return reply(cmd, concat(lockId, code, new byte[8]));
            case 0x26:
                if (!dynamicMode) return reply(cmd, 2);
                temporaryIdentity = randomBytes(8);
                return reply(cmd, concat(code, temporaryIdentity));
            case 0x27:
                if (!dynamicMode || temporaryIdentity == null) return reply(cmd, 3);
                temporaryIdentity = null;
                openLock();
                code = randomBytes(4);
                return reply(cmd, concat(new byte[]{0}, sm4(true, concat(code, lockId, new byte[8]))));
            default:
                return reply(cmd, 1);
        }
    }

    private byte[] staticOpen(byte[] data) {
        if (key == null) return new byte[]{3};
        if (data.length != 16) return new byte[]{2};
        if (!Arrays.equals(sm4(false, data), concat(lockId, pcInfo, code))) return new byte[]{1};
        openLock();
        code = randomBytes(4);
        return concat(new byte[]{0}, sm4(true, concat(code, lockId, pcInfo)));
    }

    private byte[] status(int boards) {
        boards = Math.min(boards, MAX_BOXES);
        byte[] s = new byte[6 + 10 * boards];
        s[0] = (byte) doorLock;
        s[1] = (byte) workWarning;
        s[2] = (byte) inputs;
        s[3] = (byte) outputs;
        s[4] = (byte) faults;
        s[5] = (byte) isolation;
        for (int i = 0; i < boards; i++) {
            int o = 6 + 10 * i;
            s[o] = (byte) boxDoorLock[i];
            s[o + 1] = (byte) boxWarning[i];
            long rfid = boxRfid[i];
            for (int b = 0; b < 4; b++) s[o + 3 + b] = (byte) (rfid >> (8 * b)); // little-endian, low byte first
            s[o + 7] = (byte) boxHumidity[i];
            s[o + 8] = (byte) boxTemperature[i];
        }
        return s;
    }

    private void openLock() {
        doorLock |= 1 << LOCK;
        doorLock |= 1 << DOOR; // the door springs open once the lock lets go
    }

    private byte[] reply(byte cmd, int... data) {
        byte[] d = new byte[data.length];
        for (int i = 0; i < data.length; i++) d[i] = (byte) data[i];
        return reply(cmd, d);
    }

    private static byte[] reply(byte cmd, byte[] data) {
        int l = 4 + data.length;
        byte[] f = new byte[l + 2];
        f[0] = 0x55;
        f[1] = (byte) l;
        f[2] = 0x6B;
        f[3] = cmd;
        System.arraycopy(data, 0, f, 4, data.length);
        byte[] crc = VerifyUtils.CRC_16(f, l - 1, 1, 255);
        f[l] = crc[0];
        f[l + 1] = crc[1];
        return f;
    }

    private byte[] sm4(boolean encrypt, byte[] block) {
        SM4Engine engine = new SM4Engine();
        engine.init(encrypt, new KeyParameter(key == null ? new byte[16] : key));
        byte[] out = new byte[16];
        engine.processBlock(block, 0, out, 0);
        return out;
    }

    private byte[] randomBytes(int n) {
        byte[] b = new byte[n];
        random.nextBytes(b);
        return b;
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] p : parts) out.write(p, 0, p.length);
        return out.toByteArray();
    }

    // ---- the world around the board, for runs and tests ----

    /** Binds as 0x21 does: SM4 key (16), PC info (8), lock id (4), current open code (4). */
    public synchronized void bind(byte[] key, byte[] pcInfo, byte[] lockId, byte[] code) {
        this.key = key.clone();
        this.pcInfo = pcInfo.clone();
        this.lockId = lockId.clone();
        this.code = code.clone();
    }

    public synchronized byte[] getLockId() {
        return lockId == null ? null : lockId.clone();
    }

    /** The code the next static open must carry. */
    public synchronized byte[] getCode() {
        return code == null ? null : code.clone();
    }

    /** The bind switch on the board: 0x20/0x21 are refused while it is off. */
    public synchronized void setBindSwitch(boolean on) {
        bindSwitch = on;
    }

    public synchronized boolean isLockOpen() {
        return (doorLock & (1 << LOCK)) != 0;
    }

    public synchronized boolean isDoorOpen() {
        return (doorLock & (1 << DOOR)) != 0;
    }

    /** The chest stands open (lock let go, door sprung), as after an open that happened before. */
    public synchronized void setChestOpen() {
        openLock();
    }

    /** Someone shuts the chest door: the lock catches again. */
    public synchronized void closeDoor() {
        doorLock &= ~((1 << DOOR) | (1 << LOCK));
    }

    /** Box n (1-based) has its lock open. */
    public synchronized boolean isBoxLockOpen(int box) {
        return (boxDoorLock[box - 1] & (1 << LOCK)) != 0;
    }

    /** Someone shuts box n's door: its lock catches again. */
    public synchronized void closeBoxDoor(int box) {
        boxDoorLock[box - 1] &= ~((1 << DOOR) | (1 << LOCK));
    }

    /** The tag read in box n, or -1 for none. */
    public synchronized void setBoxRfid(int box, long rfid) {
        boxRfid[box - 1] = rfid < 0 ? 0xFFFFFFFFL : rfid & 0xFFFFFFFFL;
    }

    /** Sensors: alarm bits (status byte 1: vibration, temperature, cut, moved, water, intrusion, mains, battery). */
    public synchronized void setWarningBits(int bits) {
        workWarning = bits & 0xFF;
    }

    public synchronized void setTemperature(int whole, int fraction) {
        temperature = whole;
        temperatureFraction = fraction;
    }

    public synchronized void setHumidity(int whole, int fraction) {
        humidity = whole;
        humidityFraction = fraction;
    }

    /**
     * A person walks through the isolation gate: once a status read has shown its bolt drawn back,
     * pushes the door open, and once a read has shown the door open, shuts it behind them. False,
     * door untouched, while the lock holds it.
     */
    public synchronized boolean walkThroughIsolationDoor() {
        if (!isIsolationLockOpen()) return false;
        Thread walk = new Thread(() -> {
            synchronized (this) {
                try {
                    awaitStatusRead();
                    inputs |= 1 << GATE_DOOR;
                    awaitStatusRead();
                } catch (InterruptedException ignored) {
                }
                inputs &= ~(1 << GATE_DOOR);
            }
        }, "isolation-gate-walk");
        walk.setDaemon(true);
        walk.start();
        return true;
    }

    private void awaitStatusRead() throws InterruptedException {
        for (int seen = statusReads; statusReads == seen; ) wait();
    }

    /** The isolation gate's bolt is drawn back (its lock opened by 0x0B). */
    public synchronized boolean isIsolationLockOpen() {
        return (inputs & (1 << GATE_BOLT)) != 0;
    }

    /** Output bits last set by 0x02 (bit1 strobe, bit2 siren, bit3 smoke). */
    public synchronized int getOutputs() {
        return outputs;
    }

    public synchronized int getWatchdogSeconds() {
        return watchdogSeconds;
    }

    public synchronized void setVersion(byte[] version) {
        this.version = version.clone();
    }

    /** Every well-formed frame addressed to this board, in order. */
    public synchronized List<byte[]> received() {
        return new ArrayList<>(received);
    }
}
