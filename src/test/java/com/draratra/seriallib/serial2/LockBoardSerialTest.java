/*
 * Drives the lock board protocol end to end. SerialHelper2 opens /dev/ttyS4, which the
 * LockBoardStandIn board answers once mapTo has registered it under that path. Requests are built
 * from protocol classes, and every received buffer is parsed by TailProtocol into frames that
 * collect in a queue. exchange() sends one request and takes frames off that queue until one of
 * the wanted result type appears. The binding test walks through ready-bind, start-bind, an
 * SM4-encrypted static open, a status read and a replay of the used code; the box test switches
 * one output and checks that only that box's lock bit is set.
 */
package com.draratra.seriallib.serial2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.usbserial.helper.SerialBuild;

import com.pririrex.protocol.TailProtocol;
import com.pririrex.protocol.base.BaseBitStatusInfo;
import com.pririrex.protocol.base.BaseCmdReturn;
import com.pririrex.protocol.base.BaseControllProtocal;
import com.pririrex.protocol.control.ReadyBindRequest;
import com.pririrex.protocol.control.ReadyBindResult;
import com.pririrex.protocol.control.StartBindRequest;
import com.pririrex.protocol.control.StartBindResult;
import com.pririrex.protocol.control.StaticOpenLuckRequest;
import com.pririrex.protocol.control.StaticOpenLuckResult;
import com.pririrex.protocol.control.interfacebrod.InterfaceBordOutReturn;
import com.pririrex.protocol.control.interfacebrod.InterfaceBrodOutControl;
import com.pririrex.protocol.readinfo.extendbord.ReadExtendStatusReturn;
import com.pririrex.protocol.readinfo.extendbord.ReadExtendStatusSend;
import com.pririrex.protocol.readinfo.interfacebord.InterfaceBordReadProtocal;

import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.params.KeyParameter;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.serial.LockBoardStandIn;

/**
 * The lock board as WorkService drives it: SerialHelper2 over SerialPort2 (its natives reaching
 * the board stand-in through serial.map./dev/ttyS4), protocol requests out, TailProtocol results
 * back. Binding hands the board the SM4 key and PC info; a static open carrying the SM4-encrypted
 * lock id + PC info + code opens the chest, and the status read after shows door and lock open.
 */
@RunWith(LockBoardSerialTest.NativeSerialRunner.class)
public class LockBoardSerialTest {

    /**
     * Loads SerialPort2 outside the sandbox, uninstrumented, so its natives and loadLibrary are the
     * real ones and the library (bound to the one class loader that loads it) serves every sandbox
     * that opens a port; on a failed open its Log.e, having no Android natives there, fails as the
     * open does. The board stand-in stays outside the sandbox too, which also keeps this sandbox
     * apart from the default one (Robolectric reuses sandboxes whose configurations compare equal,
     * and classes left uninstrumented are not part of that comparison).
     */
    public static class NativeSerialRunner extends RobolectricTestRunner {
        public NativeSerialRunner(Class<?> testClass) throws InitializationError {
            super(testClass);
        }

        @Override
        protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
            // The parent configuration is kept and only these two classes are left out of
            // instrumentation; SerialPort2 is named by a string, so after a rename that exclusion
            // would match nothing.
            return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                    .doNotAcquireClass("android.serialport.SerialPort2")
                    .doNotAcquireClass(LockBoardStandIn.class.getName())
                    .build();
        }
    }

    /**
     * The device path the helper opens, also used to build the serial.map property that is cleared
     * after each test.
     */
    private static final String PORT = "/dev/ttyS4";
    /**
     * Filled from the serial callback and drained by exchange on the test thread; frames of other
     * types are dropped as exchange polls past them.
     */
    private final BlockingQueue<BaseCmdReturn> results = new LinkedBlockingQueue<>();
    private LockBoardStandIn board;
    private SerialHelper2 serial;

    @Before
    public void openBoardLine() throws Exception {
        board = new LockBoardStandIn();
        // The board is started and mapped to PORT before serial.open below, so the open finds a
        // device behind the path.
        board.start(0);
        board.mapTo(PORT);
        // as WorkService.initSerial sets the port up
        serial = new SerialHelper2(new SerialBuild().setParityChar('E').setDevicePath(PORT).setDefaultReadTime(1500),
                new OnSerialCallBack() {
                    @Override
                    public void onReceiver(byte[] sendData, byte[] receiverData) {
                    }

                    @Override
                    public void onReceiver(byte[] sendData, byte[] receiverData, long receiverTime) {
                        // One read can carry several frames, so every parsed frame is queued, not
                        // just the first.
                        List<BaseCmdReturn> frames = TailProtocol.createProtocal(receiverData);
                        results.addAll(frames);
                    }

                    @Override
                    public void onSend(byte[] sendData, boolean isSuccess) {
                    }

                    @Override
                    public void onSerialOpen(boolean isOpen) {
                    }
                });
        serial.open();
        assertTrue("port not open", serial.isConnect());
    }

    @After
    public void closeBoardLine() {
        // The port is closed before the board stops, and then the mapping is dropped so the next
        // test maps its own board.
        serial.close();
        board.stop();
        System.clearProperty("serial.map." + PORT);
    }

    /**
     * Returns the first frame of the requested type within five seconds, polling in 100 ms steps;
     * otherwise it fails with the name of the type it waited for.
     */
    private <T extends BaseCmdReturn> T exchange(BaseControllProtocal request, Class<T> type) throws Exception {
        serial.sendWitchTaskNowRec(request.producSendtData());
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            BaseCmdReturn r = results.poll(100, TimeUnit.MILLISECONDS);
            // A poll that times out returns null, and isInstance is false for null, so the loop
            // keeps waiting.
            if (type.isInstance(r)) return type.cast(r);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Processes exactly one 16-byte block with no mode or padding; the key and the first 16 bytes
     * of block are used, and any bytes past 16 are ignored.
     */
    private static byte[] sm4(boolean encrypt, byte[] key, byte[] block) {
        SM4Engine engine = new SM4Engine();
        engine.init(encrypt, new KeyParameter(key));
        byte[] out = new byte[16];
        engine.processBlock(block, 0, out, 0);
        return out;
    }

    /**
     * Joins three arrays in order; a lock id of 4 bytes, PC info of 8 and a code of 4 make the 16
     * bytes one SM4 block needs.
     */
    private static byte[] concat(byte[] a, byte[] b, byte[] c) {
        byte[] r = Arrays.copyOf(a, a.length + b.length + c.length);
        System.arraycopy(b, 0, r, a.length, b.length);
        System.arraycopy(c, 0, r, a.length + b.length, c.length);
        return r;
    }

    @Test
    public void staticOpenAfterBindingOpensTheChest() throws Exception {
        // 16 ASCII bytes, the SM4 key length; the bind request sends this key followed by the 8
        // bytes of PC info, 24 bytes in all.
        byte[] key = "0123456789abcdef".getBytes();
        byte[] pcInfo = {1, 2, 3, 4, 5, 6, 7, 8};

        // An executeStatus of 0 is accepted as success for both bind steps.
        assertEquals(0, exchange(new ReadyBindRequest(), ReadyBindResult.class).executeStatus());
        StartBindResult bound = exchange(new StartBindRequest(concat(key, pcInfo, new byte[0])), StartBindResult.class);
        assertEquals(0, bound.executeStatus());
        // The bind reply's data starts with a 4-byte lock id followed by a 4-byte open code, the
        // two pieces the static open encrypts.
        byte[] lockId = Arrays.copyOfRange(bound.getmData(), 0, 4);
        byte[] code = Arrays.copyOfRange(bound.getmData(), 4, 8);

        // The 4 passed here matches the four interface entries counted in the reply further down,
        // just as 3 yields three in the box test.
        ReadExtendStatusReturn before = exchange(new ReadExtendStatusSend(4), ReadExtendStatusReturn.class);
        BaseBitStatusInfo closed = before.status(ReadExtendStatusReturn.HardwareType.DOOR_LUCK_);
        // Before the open, bit 1 of the door-lock status, the lock, reads 0.
        assertEquals(0, closed.getStatus(1));

        // what AlandLocker.getStaticOpenCode sends: SM4(lock id + PC info + open code)
        StaticOpenLuckResult opened = exchange(new StaticOpenLuckRequest(sm4(true, key, concat(lockId, pcInfo, code))), StaticOpenLuckResult.class);
        assertEquals("开锁成功", opened.getStatusStr(opened.executeStatus()));
        // the close code that AlandLocker.saveNextOpenCode decrypts: its first 4 bytes open next time
        byte[] next = Arrays.copyOf(sm4(false, key, opened.getCloseCode()), 4);
        // The decrypted close code must equal the board's next code, which shows that the SM4 use
        // here agrees with the board's.
        assertArrayEquals(board.getCode(), next);

        ReadExtendStatusReturn after = exchange(new ReadExtendStatusSend(4), ReadExtendStatusReturn.class);
        BaseBitStatusInfo open = after.status(ReadExtendStatusReturn.HardwareType.DOOR_LUCK_);
        // LuckOpenHelper counts the chest open when door (bit 0) and lock (bit 1) are both 1
        assertEquals(1, open.getStatus(0));
        assertEquals(1, open.getStatus(1));
        // The reply carries one interface entry for each of the 4 requested.
        assertEquals(4, after.getInterfaceProtocals().size());

        // the old code is used up
        StaticOpenLuckResult replay = exchange(new StaticOpenLuckRequest(sm4(true, key, concat(lockId, pcInfo, code))), StaticOpenLuckResult.class);
        // The same ciphertext now gets the board's check-error status instead of the success seen
        // above.
        assertEquals("校验错误", replay.getStatusStr(replay.executeStatus()));
    }

    @Test
    public void boxOutputOpensThatBoxOnly() throws Exception {
        // Switches box 2's output on; the reply only confirms that the command ran, so the status
        // read that follows checks the effect.
        InterfaceBordOutReturn out = exchange(new InterfaceBrodOutControl(2, true, null), InterfaceBordOutReturn.class);
        assertEquals("命令执行成功", out.getStatusStr(out.executeStatus()));

        ReadExtendStatusReturn status = exchange(new ReadExtendStatusSend(3), ReadExtendStatusReturn.class);
        List<InterfaceBordReadProtocal> boxes = status.getInterfaceProtocals();
        assertEquals(3, boxes.size());
        // Box numbers start at 1 while the list starts at 0, hence box - 1; only box 2 should show
        // lock bit 1.
        for (int box = 1; box <= 3; box++) {
            BaseBitStatusInfo lock = boxes.get(box - 1).getStatus(InterfaceBordReadProtocal.InterfaceBordDeviceType.door_lock_status);
            assertNotNull(lock);
            assertEquals("box " + box, box == 2 ? 1 : 0, lock.getStatus(1));
        }
        // The chest's own door-lock bit stays 0, so driving a box output leaves the chest lock
        // closed.
        assertEquals(0, status.status(ReadExtendStatusReturn.HardwareType.DOOR_LUCK_).getStatus(1));
    }
}
