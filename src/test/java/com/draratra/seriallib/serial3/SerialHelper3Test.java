/*
 * Runs SerialHelper3 against PipeSerial, an ISerial built from two pipe pairs whose far end is a
 * daemon thread answering every read with one fixed reply. The first test opens the helper and
 * sends a frame in send_receiver mode. It then waits for onReceiver to deliver a package that
 * holds both the sent and the received bytes, closes the helper, and polls until no thread runs
 * code of StreamEngine's inner classes. The second test checks that each ReceiverMode code maps
 * back to its constant.
 */
package com.draratra.seriallib.serial3;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.draratra.seriallib.ISerial;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The fingerprint module and the SMS modem talk through SerialHelper3 over an ISerial: init opens
 * the port, a send_receiver package is written and comes back with the device's reply, and close
 * closes the port and ends the engine's threads.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SerialHelper3Test {

    /** A port whose far end is a device thread answering every frame with a fixed reply. */
    static class PipeSerial implements ISerial {
        /**
         * Written back whole for every chunk the device thread reads.
         */
        final byte[] reply;
        boolean open;
        PipedInputStream in;
        PipedOutputStream out;

        PipeSerial(byte[] reply) {
            this.reply = reply;
        }

        @Override
        public void init() throws Exception {
            in = new PipedInputStream(256);
            final PipedOutputStream toApp = new PipedOutputStream(in);
            final PipedInputStream fromApp = new PipedInputStream(256);
            out = new PipedOutputStream(fromApp);
            Thread device = new Thread(() -> {
                try {
                    byte[] buf = new byte[64];
                    // One reply per read, not per frame: a frame arriving in two reads would get
                    // two replies. The loop ends when read returns -1 or throws.
                    while (fromApp.read(buf) > 0) {
                        toApp.write(reply);
                        toApp.flush();
                    }
                } catch (Exception ignored) {
                }
            });
            // Daemon, so a device thread still blocked in read does not keep the JVM alive after
            // the tests.
            device.setDaemon(true);
            device.start();
            // Set only after the device thread is running, so isOpen is true only once the far end
            // can answer.
            open = true;
        }

        @Override
        public boolean isOpen() {
            return open;
        }

        @Override
        public InputStream getInputStream() {
            return in;
        }

        @Override
        public OutputStream getOutputStream() {
            return out;
        }

        @Override
        public void close() {
            // Only clears the flag; the pipes are not closed here.
            open = false;
        }
    }

    @Test
    public void sendReceiverGetsTheReplyOfItsFrame() throws Exception {
        byte[] frame = {(byte) 0xEF, 0x01, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, 0x01, 0x00, 0x03, 0x35, 0x00, 0x39};
        byte[] reply = {(byte) 0xEF, 0x01, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, 0x07, 0x00, 0x03, 0x00, 0x00, 0x0A};
        PipeSerial serial = new PipeSerial(reply);
        // Filled from the helper's callback; poll below waits for it across threads.
        final BlockingQueue<DataPackage> received = new ArrayBlockingQueue<>(4);
        SerialHelper3 helper = new SerialHelper3(serial);
        helper.setDataTransmitCall(new DataTransmitCall() {
            @Override
            public void onSend(DataPackage dataPackage, boolean sendSucc) {
            }

            @Override
            public void onReceiver(DataPackage dataPackage) {
                received.offer(dataPackage);
            }
        });
        helper.init();
        assertTrue(helper.isOpen());

        // sendData reports true when the package is queued; the reply arrives later through
        // onReceiver.
        assertTrue(helper.sendData(frame, TransMode.send_receiver, 2000, -1, ReceiverMode.timeOnce));
        DataPackage dp = received.poll(5, TimeUnit.SECONDS);
        assertNotNull("no reply", dp);
        // The package returned carries the frame it answered and the device's bytes.
        assertArrayEquals(frame, dp.getSendData());
        assertArrayEquals(reply, dp.getReceiverData());

        helper.close();
        assertFalse(helper.isOpen());
        // the engine's send and receive threads end with close
        long deadline = System.currentTimeMillis() + 3000;
        // Polls every 50 ms for up to 3 s, so threads still winding down after close are given
        // time to finish.
        while (engineThreads() > 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }
        assertEquals(0, engineThreads());
    }

    @Test
    public void modeCodeGivesTheModeDeclaredWithIt() {
        // Checks that mode() turns each constant's code back into that constant.
        for (ReceiverMode mode : ReceiverMode.values()) assertEquals(mode, ReceiverMode.mode(mode.mode));
    }

    private static int engineThreads() {
        int count = 0;
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement element : stack) {
                // Matches frames from StreamEngine's nested or anonymous classes (names beginning
                // "StreamEngine$"); break counts each thread once.
                if (element.getClassName().startsWith(StreamEngine.class.getName() + "$")) {
                    count++;
                    break;
                }
            }
        }
        return count;
    }
}
