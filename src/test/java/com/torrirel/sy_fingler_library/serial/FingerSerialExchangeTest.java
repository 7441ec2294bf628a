/*
 * Runs VfyDataHelper over SerialHelper3 on an in-memory Line and checks both sides of one
 * exchange: the exact command frame written and the callback a reply leads to. exchange() starts
 * vfy(), waits for the frame, feeds the reply, then blocks until onOver and returns the events
 * seen. One serial helper serves two exchanges, a valid reply and one with a bad checksum that
 * must end in a timeout.
 */
package com.torrirel.sy_fingler_library.serial;

import com.draratra.seriallib.ISerial;
import com.draratra.seriallib.serial3.SerialHelper3;
import com.draratra.utilslib.data.StringUtils;
import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.VerifyPwdPackage;
import com.torrirel.rb_fingler_library.serial.callback.VfyCall;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * One VfyPwd exchange as SyFinglerOpHelper runs it: the helper writes the command frame on the
 * serial line and takes the module's reply only when its checksum holds.
 */
@RunWith(RobolectricTestRunner.class)
public class FingerSerialExchangeTest {

    /** In-memory serial line: keeps what the app writes, hands the app what the module replies. */
    static class Line extends InputStream implements ISerial {
        /**
         * Written bytes pile up across exchanges, so exchange() compares only what was added after
         * its own start.
         */
        final ByteArrayOutputStream sent = new ByteArrayOutputStream();
        /**
         * Unread reply bytes are in[pos..]. read() advances pos and returns -1 when nothing is
         * left, and available() shows how many are waiting.
         */
        private byte[] in = new byte[0];
        private int pos;
        private boolean open;

        /**
         * Appends to the unread tail instead of replacing it, so pending bytes survive. Two unread
         * bytes plus a 12-byte reply give a 14-byte buffer with pos reset to 0.
         */
        synchronized void reply(byte[] b) {
            byte[] n = new byte[in.length - pos + b.length];
            System.arraycopy(in, pos, n, 0, in.length - pos);
            System.arraycopy(b, 0, n, in.length - pos, b.length);
            in = n;
            pos = 0;
        }

        byte[] sent() {
            // ByteArrayOutputStream's own writes lock the stream, so locking it here gives a
            // snapshot that is never taken mid-write.
            synchronized (sent) {
                return sent.toByteArray();
            }
        }

        @Override public synchronized int available() { return in.length - pos; }
        /**
         * Masking with 0xFF returns bytes such as 0xEF as 239 rather than a negative value that
         * could be taken for end of stream.
         */
        @Override public synchronized int read() { return pos < in.length ? in[pos++] & 0xFF : -1; }
        @Override public void init() { open = true; }
        @Override public boolean isOpen() { return open; }
        @Override public InputStream getInputStream() { return this; }
        @Override public OutputStream getOutputStream() { return sent; }
        @Override public void close() { open = false; }
    }

    /**
     * The frame vfy() must write: VfyPwd with password 0 and checksum 001B.
     */
    private static final byte[] VFY_PWD = StringUtils.hexString2Bytes("EF01" + "FFFFFFFF" + "01" + "0007" + "13" + "00000000" + "001B");

    /** Runs vfy() against one reply and returns what reached the caller. */
    private static List<String> exchange(Line line, SerialHelper3 serial, String reply) throws Exception {
        // Callbacks may come from the serial helper's thread, so events uses a thread-safe list.
        List<String> events = new CopyOnWriteArrayList<>();
        CountDownLatch over = new CountDownLatch(1);
        VfyDataHelper helper = new VfyDataHelper(serial, new VfyCall() {
            @Override public void onResult(VerifyPwdPackage vpp) { events.add("result " + vpp.getVerifyResult()); }
            @Override public void onTimeOut() { events.add("timeout"); }
            @Override public void onOver() { over.countDown(); }
        });
        // A 1500 ms timeout keeps the bad-checksum case short, and the 3 s latch wait below leaves
        // room for it.
        helper.setTimeOut(1500);
        int before = line.sent().length;
        helper.vfy();
        // Polls every 10 ms, for up to 2 s, until a whole frame's worth of new bytes is on the
        // line; the assertion then fails if the frame is short or different.
        long end = System.currentTimeMillis() + 2000;
        while (line.sent().length < before + VFY_PWD.length && System.currentTimeMillis() < end) Thread.sleep(10);
        byte[] all = line.sent();
        byte[] frame = new byte[all.length - before];
        System.arraycopy(all, before, frame, 0, frame.length);
        assertArrayEquals("command frame on the line", VFY_PWD, frame);

        // The reply is fed only after the command has been seen, as a module would answer.
        line.reply(StringUtils.hexString2Bytes(reply));
        assertTrue("exchange ends", over.await(3, TimeUnit.SECONDS));
        return events;
    }

    @Test
    public void replyWithGoodChecksumAnswersAndCorruptedOneIsRefused() throws Exception {
        Line line = new Line();
        // One SerialHelper3 serves both exchanges, and the finally block closes it even when an
        // assertion fails.
        SerialHelper3 serial = new SerialHelper3(line).init();
        try {
            // ack, confirm 00 (password right), checksum 000A
            assertEquals(Collections.singletonList("result 0"),
                    exchange(line, serial, "EF01" + "FFFFFFFF" + "07" + "0003" + "00" + "000A"));
            // same reply with a broken checksum: dropped, the exchange times out
            assertEquals(Collections.singletonList("timeout"),
                    exchange(line, serial, "EF01" + "FFFFFFFF" + "07" + "0003" + "00" + "000B"));
        } finally {
            serial.close();
        }
    }
}
