// Stand-in for the Synochip-style serial fingerprint module (EF01 packets; /dev/ttyS0, 57600) that the sy/rb fingler libraries drive: keeps a template library and matches "fingers" a test or run places on it.
package standin.serial;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The fingerprint module. Packets: {@code EF01 | addr(4) | PID | LEN(2, BE) | content | SUM(2, BE)},
 * PID 01 command, 02 data, 07 ack, 08 last data; LEN counts content and SUM; SUM is the 16-bit sum
 * of PID, LEN and content. Acks carry a confirm code (0 = ok) and the command's results.
 * <p>
 * A finger is any byte string; {@link #press} puts one press of it on the sensor (presses queue up
 * and each image taken uses one). Its template is a fixed expansion of those bytes, so the same
 * finger always gives the same template. The library holds one template per page id
 * (0..capacity-1); two char buffers (1, 2) hold templates in transit.
 * <p>
 * Commands: 35 handshake, 13 VfyPwd, 0F ReadSysPara, 1D TemplateNum, 1F ReadConList (32-byte
 * bitmap of a 256-id page), 3C ControlBLN, 31 AutoLogin (ack, then per press 01/02/03 step acks,
 * then merge 04/F0, duplicate check 05/F1, store 06/F2), 32 AutoSearch (ack, image 01, then 05 with
 * page id and score, or confirm 09 when nothing matches), 30 PsCancel (ends a waiting auto
 * command), 01 GenImg, 02 Img2Tz, 04 Search, 06 Store, 07 LoadChar, 08 UpChar (ack, then the buffer
 * in data packets), 09 DownChar (ack, then takes data packets into the buffer), 0C Delete, 0D Empty.
 * A press not arriving within the press timeout ends an auto command with confirm 26.
 */
public class FingerModuleStandIn extends SerialStandIn {

    public static final int PACKETS_PER_TEMPLATE = 29;
    private static final int PACKET_SIZE_CODE = 2; // 32 << 2 = 128 bytes a data packet

    private final int capacity;
    private final byte[] address = {(byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF};
    private final int password = 0;
    private final Map<Integer, byte[]> library = new TreeMap<>();
    private final byte[][] charBuffer = new byte[3][];
    private byte[] image;
    private final BlockingQueue<byte[]> presses = new LinkedBlockingQueue<>();
    private volatile long pressTimeoutMillis = 10_000;
    private int[] led = new int[4];
    private Thread autoCommand;
    private int downCharBuffer = -1;
    private final ByteArrayOutputStream download = new ByteArrayOutputStream();

    public FingerModuleStandIn() {
        this(100);
    }

    public FingerModuleStandIn(int capacity) {
        this.capacity = capacity;
    }

    public static void main(String[] args) throws Exception {
        run(new FingerModuleStandIn(), "/dev/ttyS0", args);
    }

    public static int packetBytes() {
        return 32 << PACKET_SIZE_CODE;
    }

    public static int templateBytes() {
        return PACKETS_PER_TEMPLATE * packetBytes();
    }

    /** The template the module makes of a finger. */
    public static byte[] templateOf(byte[] finger) {
        try {
            // The template is a SHA-256 expansion of the finger bytes, so two presses of one
            // finger give identical templates; a real module extracts features from the image, and
            // no two of its reads match exactly.
            byte[] t = new byte[templateBytes()];
            MessageDigest sha = MessageDigest.getInstance("SHA-256");
            for (int block = 0, off = 0; off < t.length; block++, off += 32) {
                sha.update(finger);
                sha.update((byte) block);
                byte[] h = sha.digest();
                System.arraycopy(h, 0, t, off, Math.min(32, t.length - off));
            }
            return t;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected void serve(InputStream in, OutputStream out) throws IOException {
        byte[] buff = new byte[0];
        byte[] chunk = new byte[1024];
        int n;
        while ((n = in.read(chunk)) > 0) {
            buff = Arrays.copyOf(buff, buff.length + n);
            System.arraycopy(chunk, 0, buff, buff.length - n, n);
            int start = 0;
            while (buff.length - start >= 11) {
                if (buff[start] != (byte) 0xEF || buff[start + 1] != 0x01) {
                    start++;
                    continue;
                }
                int len = ((buff[start + 7] & 0xFF) << 8) | (buff[start + 8] & 0xFF);
                if (len < 2) {
                    start++;
                    continue;
                }
                if (buff.length - start < 9 + len) break;
                byte[] packet = Arrays.copyOfRange(buff, start, start + 9 + len);
                int sum = 0;
                for (int i = 6; i < 9 + len - 2; i++) sum += packet[i] & 0xFF;
                int got = ((packet[7 + len] & 0xFF) << 8) | (packet[8 + len] & 0xFF);
                if ((sum & 0xFFFF) != got) {
                    start++;
                    continue;
                }
                start += 9 + len;
                if (!Arrays.equals(Arrays.copyOfRange(packet, 2, 6), address)) continue;
                byte[] content = Arrays.copyOfRange(packet, 9, 9 + len - 2);
                handle(packet[6], content, out);
            }
            buff = Arrays.copyOfRange(buff, start, buff.length);
        }
    }

    private void handle(byte pid, byte[] content, OutputStream out) throws IOException {
        if (pid == 0x02 || pid == 0x08) {
            takeDownload(pid, content);
            return;
        }
        if (pid != 0x01 || content.length == 0) return;
        int ins = content[0] & 0xFF;
        switch (ins) {
            case 0x31:
                startAuto(() -> autoLogin(u16(content, 1), u8(content, 3), u16(content, 4), out));
                return;
            case 0x32:
                startAuto(() -> autoSearch(u16(content, 2), out));
                return;
            case 0x30:
                cancelAuto();
                send(out, 0x07, bytes(0x00));
                return;
            case 0x08:
                upChar(u8(content, 1), out);
                return;
            default:
                send(out, 0x07, command(ins, content));
        }
    }

    /** The ack content of a command answered at once. */
    private synchronized byte[] command(int ins, byte[] c) {
        switch (ins) {
            case 0x35:
                return bytes(0x00);
            case 0x13:
                // The password is fixed at 0 and SetPwd (12) is not served, falling to confirm 01,
                // so a module with a changed password cannot be imitated.
                return bytes(u32(c, 1) == password ? 0x00 : 0x13);
            case 0x0F:
                // Apart from capacity and address, the system parameters are fixed: the status
                // register is always 0, and security level, packet size and baud code never
                // change, as no command here sets them.
                return bytes(0x00, 0, 0, 0, 0x09, capacity >> 8, capacity, 0, 3,
                        address[0], address[1], address[2], address[3], 0, PACKET_SIZE_CODE, 0, 6);
            case 0x1D:
                return bytes(0x00, library.size() >> 8, library.size());
            case 0x1F: {
                int page = u8(c, 1);
                byte[] r = new byte[33];
                for (int id : library.keySet()) {
                    int i = id - page * 256;
                    if (i >= 0 && i < 256) r[1 + i / 8] |= (byte) (1 << (i % 8));
                }
                return r;
            }
            case 0x3C:
                // Only recorded for led(); no light is driven.
                led = new int[]{u8(c, 1), u8(c, 2), u8(c, 3), u8(c, 4)};
                return bytes(0x00);
            case 0x01: {
                byte[] finger = presses.poll();
                if (finger == null) return bytes(0x02);
                image = finger;
                return bytes(0x00);
            }
            case 0x02: {
                int buf = u8(c, 1);
                if (buf < 1 || buf > 2 || image == null) return bytes(0x15);
                // Turns one image into a full library template; RegModel (05) and Match (03) are
                // not served and answer confirm 01, where the module merges or compares the two
                // char buffers.
                charBuffer[buf] = templateOf(image);
                return bytes(0x00);
            }
            case 0x04: {
                int buf = u8(c, 1);
                Integer page = buf < 1 || buf > 2 ? null : find(charBuffer[buf], u16(c, 2), u16(c, 4));
                // The score is always 200 on a match; the module reports the score its comparison
                // gave.
                return page == null ? bytes(0x09, 0, 0, 0, 0) : bytes(0x00, page >> 8, page, 0, 200);
            }
            case 0x06: {
                int buf = u8(c, 1), page = u16(c, 2);
                if (page >= capacity) return bytes(0x0B);
                if (buf < 1 || buf > 2 || charBuffer[buf] == null) return bytes(0x18);
                library.put(page, charBuffer[buf].clone());
                return bytes(0x00);
            }
            case 0x07: {
                int buf = u8(c, 1), page = u16(c, 2);
                if (page >= capacity) return bytes(0x0B);
                if (buf < 1 || buf > 2 || !library.containsKey(page)) return bytes(0x0C);
                charBuffer[buf] = library.get(page).clone();
                return bytes(0x00);
            }
            case 0x09: {
                int buf = u8(c, 1);
                if (buf < 1 || buf > 2) return bytes(0x0E);
                downCharBuffer = buf;
                download.reset();
                return bytes(0x00);
            }
            case 0x0C: {
                int page = u16(c, 1), count = u16(c, 3);
                if (page + count > capacity) return bytes(0x10);
                for (int i = page; i < page + count; i++) library.remove(i);
                return bytes(0x00);
            }
            case 0x0D:
                library.clear();
                return bytes(0x00);
            default:
                return bytes(0x01);
        }
    }

    private synchronized void takeDownload(byte pid, byte[] content) {
        if (downCharBuffer < 0) return;
        download.write(content, 0, content.length);
        if (pid == 0x08) {
            charBuffer[downCharBuffer] = download.toByteArray();
            downCharBuffer = -1;
        }
    }

    private void upChar(int buf, OutputStream out) throws IOException {
        byte[] t;
        synchronized (this) {
            t = buf < 1 || buf > 2 ? null : charBuffer[buf];
        }
        if (t == null) {
            send(out, 0x07, bytes(0x0D));
            return;
        }
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        all.write(packet(0x07, bytes(0x00)));
        int size = packetBytes();
        for (int off = 0; off < t.length; off += size) {
            boolean last = off + size >= t.length;
            all.write(packet(last ? 0x08 : 0x02, Arrays.copyOfRange(t, off, Math.min(t.length, off + size))));
        }
        synchronized (out) {
            out.write(all.toByteArray());
            out.flush();
        }
    }

    /** One auto command at a time: a new one or PsCancel ends the one waiting for a finger. */
    private synchronized void startAuto(Runnable command) {
        cancelAuto();
        autoCommand = new Thread(() -> {
            try {
                command.run();
            } finally {
                synchronized (FingerModuleStandIn.this) {
                    if (autoCommand == Thread.currentThread()) autoCommand = null;
                }
            }
        }, name() + "-auto");
        autoCommand.setDaemon(true);
        autoCommand.start();
    }

    private synchronized void cancelAuto() {
        if (autoCommand != null) autoCommand.interrupt();
        autoCommand = null;
    }

    private void autoLogin(int id, int count, int flags, OutputStream out) {
        boolean allowCover = (flags & 0x08) != 0, noDuplicate = (flags & 0x10) != 0;
        try {
            synchronized (this) {
                if (id >= capacity) {
                    send(out, 0x07, bytes(0x0B, 0, 0));
                    return;
                }
                if (library.containsKey(id) && !allowCover) {
                    send(out, 0x07, bytes(0x22, 0, 0));
                    return;
                }
            }
            if (count < 1 || count > 6) {
                send(out, 0x07, bytes(0x25, 0, 0));
                return;
            }
            send(out, 0x07, bytes(0x00, 0x00, 0x00));
            byte[] template = null;
            boolean same = true;
            for (int i = 1; i <= count; i++) {
                byte[] finger = presses.poll(pressTimeoutMillis, TimeUnit.MILLISECONDS);
                if (finger == null) {
                    send(out, 0x07, bytes(0x26, 0x01, i));
                    return;
                }
                send(out, 0x07, bytes(0x00, 0x01, i));
                byte[] t = templateOf(finger);
                send(out, 0x07, bytes(0x00, 0x02, i));
                send(out, 0x07, bytes(0x00, 0x03, i));
                if (template != null && !Arrays.equals(template, t)) same = false;
                template = t;
            }
            if (!same) {
                send(out, 0x07, bytes(0x0A, 0x04, 0xF0));
                return;
            }
            send(out, 0x07, bytes(0x00, 0x04, 0xF0));
            synchronized (this) {
                Integer other = find(template, 0, capacity);
                if (noDuplicate && other != null && other != id) {
                    send(out, 0x07, bytes(0x27, 0x05, 0xF1));
                    return;
                }
                send(out, 0x07, bytes(0x00, 0x05, 0xF1));
                library.put(id, template);
            }
            send(out, 0x07, bytes(0x00, 0x06, 0xF2));
        } catch (InterruptedException cancelled) {
            // PsCancel
        } catch (IOException lineClosed) {
            // the app closed the port
        }
    }

    private void autoSearch(int id, OutputStream out) {
        try {
            send(out, 0x07, bytes(0x00, 0x00, 0, 0, 0, 0));
            byte[] finger = presses.poll(pressTimeoutMillis, TimeUnit.MILLISECONDS);
            if (finger == null) {
                send(out, 0x07, bytes(0x26, 0x01, 0, 0, 0, 0));
                return;
            }
            send(out, 0x07, bytes(0x00, 0x01, 0, 0, 0, 0));
            Integer page;
            synchronized (this) {
                page = id == 0xFFFF ? find(templateOf(finger), 0, capacity) : find(templateOf(finger), id, 1);
            }
            if (page == null) send(out, 0x07, bytes(0x09, 0x05, 0, 0, 0, 0));
            else send(out, 0x07, bytes(0x00, 0x05, page >> 8, page, 0, 200));
        } catch (InterruptedException cancelled) {
            // PsCancel
        } catch (IOException lineClosed) {
            // the app closed the port
        }
    }

    /** The first page in [start, start+count) holding this template, or null. */
    private Integer find(byte[] template, int start, int count) {
        if (template == null) return null;
        for (Map.Entry<Integer, byte[]> e : library.entrySet()) {
            int page = e.getKey();
            // A match needs byte-for-byte equal templates, where the module scores similarity and
            // accepts a close template, so a finger pressed here either matches exactly or not at
            // all.
            if (page >= start && page < start + count && Arrays.equals(e.getValue(), template)) return page;
        }
        return null;
    }

    private void send(OutputStream out, int pid, byte[] content) throws IOException {
        byte[] p = packet(pid, content);
        synchronized (out) {
            out.write(p);
            out.flush();
        }
    }

    private byte[] packet(int pid, byte[] content) {
        int len = content.length + 2;
        byte[] p = new byte[9 + len];
        p[0] = (byte) 0xEF;
        p[1] = 0x01;
        System.arraycopy(address, 0, p, 2, 4);
        p[6] = (byte) pid;
        p[7] = (byte) (len >> 8);
        p[8] = (byte) len;
        System.arraycopy(content, 0, p, 9, content.length);
        int sum = 0;
        for (int i = 6; i < 9 + content.length; i++) sum += p[i] & 0xFF;
        p[9 + content.length] = (byte) (sum >> 8);
        p[10 + content.length] = (byte) sum;
        return p;
    }

    private static byte[] bytes(int... v) {
        byte[] b = new byte[v.length];
        for (int i = 0; i < v.length; i++) b[i] = (byte) v[i];
        return b;
    }

    private static int u8(byte[] c, int i) {
        return i < c.length ? c[i] & 0xFF : 0;
    }

    private static int u16(byte[] c, int i) {
        return (u8(c, i) << 8) | u8(c, i + 1);
    }

    private static int u32(byte[] c, int i) {
        return (u16(c, i) << 16) | u16(c, i + 2);
    }

    // ---- the world around the module, for runs and tests ----

    /** One press of this finger on the sensor (used by the next image the module takes). */
    public void press(byte[] finger) {
        presses.add(finger.clone());
    }

    /** How long an auto command waits for each press. */
    public void setPressTimeoutMillis(long millis) {
        pressTimeoutMillis = millis;
    }

    /** The template stored at a page id, or null. */
    public synchronized byte[] template(int page) {
        byte[] t = library.get(page);
        return t == null ? null : t.clone();
    }

    /** Page ids holding a template. */
    public synchronized java.util.Set<Integer> pages() {
        return new java.util.TreeSet<>(library.keySet());
    }

    /** Enrols a finger at a page id directly, as if it had been enrolled before. */
    public synchronized void enrol(int page, byte[] finger) {
        library.put(page, templateOf(finger));
    }

    /** The last ControlBLN: function code, start colour, end colour, cycles. */
    public synchronized int[] led() {
        return led.clone();
    }
}
