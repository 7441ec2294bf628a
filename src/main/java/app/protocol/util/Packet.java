/*
 * Builds and parses the lock's USB frames. Three builders, pack, computeChecksum and build, each
 * feed their own group of public fields into the shared encode() in the same slot order. The
 * result is kept in frame for getFrame() and toBytes(), and the String constructor does the
 * reverse for replies. encode writes the length field exactly as given, so callers must set it
 * themselves. frame stays null until a builder or the parser has run.
 */
package app.protocol.util;

/**
 * @describe EH 锁具 USB 帧。SDK 各处组帧时按同一顺序给字段赋值，但各用一套名字：
 * <pre>
 * 位置  xmlCtrl.pack   CommandSender.computeChecksum  UsbDeviceManager.build   字节
 * 帧头  header         marker                         address                  1 (0xFF)
 * 命令  command        command                        command                  1
 * p2    sequence       status                         retCode                  1 (应答的返回码)
 * p3    status         reserved1                      param                    1
 * p4    reserved       reserved2                      option                   2
 * 锁号  lockId         deviceId                       timestamp                4
 * p6    sourceId       reserved3                      state                    1
 * p7    targetId       reserved4                      flag                     1
 * 地址  address        target                         lockId                   4 (0xFFFFFFF0)
 * 随机  random         sequence                       randomCode               4 (8 位数字)
 * 时间  time           timestamp                      sequence                 4
 * 数据  payload        payload                        payload                  n
 * 总长  length         opcode                         length                   = 28 + n
 * </pre>
 * 帧格式：总长(2) | 帧头 | 命令 | p2 | p3 | p4 | 锁号 | p6 | p7 | 地址 | 随机 | 时间 | 数据 | 和校验(2)，
 * 多字节均低位在前（接收侧按此读总长）。各域宽度与校验方式由调用方推得，未经实物核对。
 * UsbCtrl.getDevicelist 的帧（flag/version/id/token/extra/data）只用于派发事件，不下发。
 * 应答经 {@link #Packet(String)} 解析到 command、retCode、lockId、data。
 */
public class Packet {

    /**
     * Fixed bytes around the payload: 26 bytes from the length field through the time field, plus
     * the 2-byte checksum.
     */
    public static final int HEAD_LEN = 28;

    public byte header, marker, flag, command, status, reserved, sourceId, targetId;
    public byte reserved1, reserved2, reserved3, reserved4, version, param, option, state;
    public int retCode, length, opcode;
    public long lockId, deviceId, address, target, id, random, randomCode, token, sequence, time, timestamp, extra;
    public byte[] payload, data;

    private byte[] frame;

    public Packet() {
    }

    /**
     * 解析应答（十六进制串，可带帧后多余字节）
     */
    public Packet(String hex) {
        byte[] b = HexUtils.hexToBytes(hex);
        length = (b[0] & 0xFF) | (b[1] & 0xFF) << 8;
        // end is where the checksum starts, bounded by the bytes actually received. With length 31
        // and 35 input bytes, end is 29, data gets bytes 26 to 28, and frame keeps the first 31
        // bytes. The input needs at least 26 bytes, or the field reads throw
        // ArrayIndexOutOfBoundsException.
        int end = Math.min(length, b.length) - 2;
        header = b[2];
        command = b[3];
        retCode = b[4] & 0xFF;
        lockId = le(b, 8);
        address = le(b, 14);
        random = le(b, 18);
        time = le(b, 22);
        // A stated length below 28 yields an empty data array rather than a negative size.
        data = new byte[Math.max(end - 26, 0)];
        System.arraycopy(b, 26, data, 0, data.length);
        payload = data;
        frame = new byte[end + 2];
        System.arraycopy(b, 0, frame, 0, frame.length);
    }

    /** xmlCtrl 的组帧 */
    public void pack() {
        frame = encode(length, header, command, sequence, status, reserved, lockId, sourceId, targetId,
                address, random, time, payload);
    }

    public byte[] getFrame() {
        return frame;
    }

    /** CommandSender 的组帧；buildFrame 的帧直接派发，接收侧按 data 读数据域 */
    public void computeChecksum() {
        frame = encode(opcode, marker, command, status, reserved1, reserved2, deviceId, reserved3, reserved4,
                target, sequence, timestamp, payload);
        data = payload;
    }

    /** UsbDeviceManager 的组帧 */
    public void build() {
        frame = encode(length, address, command, retCode, param, option, timestamp, state, flag,
                lockId, randomCode, sequence, payload != null ? payload : data);
    }

    public byte[] toBytes() {
        return frame;
    }

    private static byte[] encode(int length, long head, byte cmd, long p2, long p3, long p4, long lock,
                                 long p6, long p7, long addr, long rand, long time, byte[] payload) {
        // A null payload is encoded as zero bytes, which gives a 28-byte frame.
        byte[] pl = payload == null ? new byte[0] : payload;
        byte[] f = new byte[HEAD_LEN + pl.length];
        putLe(f, 0, length, 2);
        f[2] = (byte) head;
        f[3] = cmd;
        f[4] = (byte) p2;
        f[5] = (byte) p3;
        putLe(f, 6, p4, 2);
        putLe(f, 8, lock, 4);
        f[12] = (byte) p6;
        f[13] = (byte) p7;
        putLe(f, 14, addr, 4);
        putLe(f, 18, rand, 4);
        putLe(f, 22, time, 4);
        System.arraycopy(pl, 0, f, 26, pl.length);
        int sum = 0;
        // The checksum is the plain sum of every earlier byte, cut to its low 16 bits by putLe. A
        // 3-byte payload makes a 31-byte frame, and the sum of bytes 0 to 28 lands at offsets 29
        // and 30.
        for (int i = 0; i < f.length - 2; i++) sum += f[i] & 0xFF;
        putLe(f, f.length - 2, sum, 2);
        return f;
    }

    private static void putLe(byte[] dst, int off, long v, int n) {
        // Writes the low n bytes of v, lowest first; higher bytes are dropped.
        for (int i = 0; i < n; i++) dst[off + i] = (byte) (v >> (8 * i));
    }

    private static long le(byte[] src, int off) {
        long v = 0;
        // Reads four bytes starting from the highest offset, so bytes 78 56 34 12 give 0x12345678.
        // Masking each byte keeps the result unsigned.
        for (int i = 3; i >= 0; i--) v = v << 8 | (src[off + i] & 0xFF);
        return v;
    }
}
