/*
 * Builds fixed-layout protocol packets and hands them on. sendData sets command 0x93, opcode 0x33,
 * a 23-byte zero payload and the numeric user id as device id, then passes the packet bytes to
 * UsbCtrl. buildFrame sets command 0x80, opcode 0x1D and a one-byte payload holding the open mode,
 * and returns the packet unsent. Both use a random eight-digit sequence and call computeChecksum
 * only after all fields are assigned.
 */
package app.protocol.util;

import android.text.TextUtils;

import com.eh.ehlocksdk.ctrl.UsbCtrl;

public class CommandSender {

    public static CommandSender instance;

    public void sendData(String userId) {
        Packet p = new Packet();
        p.marker = (byte) 255;
        p.command = (byte) 0x93;
        p.status = (byte) 0x00;
        p.reserved1 = 0;
        p.reserved2 = 0;
        // A null or empty id becomes 0, and a non-numeric id makes Long.parseLong throw
        // NumberFormatException.
        p.deviceId = TextUtils.isEmpty(userId) ? 0L : Long.parseLong(userId);
        p.reserved3 = 0;
        p.reserved4 = 0;
        // 0xfffffff0 is 4294967280 in decimal, the same id that FileLogger files together with an
        // empty one.
        p.target = 0xfffffff0L;
        p.sequence = HexUtils.randomDigits(8);
        p.timestamp = 0;
        byte[] bb1 = new byte[23];
        p.opcode = 0x33;
        p.payload = bb1;
        p.computeChecksum();
        UsbCtrl.getInstance().addData(p.toBytes(),userId);
    }

    public static Packet buildFrame(int openMode) {
        Packet p = new Packet();
        p.marker = (byte) 255;
        p.command = (byte) 0x80;
        p.status = (byte) 0x0;
        p.reserved1 = 0;
        p.reserved2 = 0;
        p.deviceId = 0l;
        p.reserved3 = 0;
        p.reserved4 = 0;
        p.target = 0xfffffff0L;
        p.sequence = HexUtils.randomDigits(8);
        p.timestamp = 0;
        byte[] bb1 = new byte[1];

        // The cast keeps only the low byte of openMode, so 257 is sent as 1.
        bb1[0] = (byte) openMode;
        p.opcode = 0x1D;
        p.payload = bb1;
        p.computeChecksum();
        return p;
    }

    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static CommandSender getInstance() {
        if (instance != null) {
            return instance;
        }
        instance = new CommandSender();
        return instance;

    }
}
