package com.torrozo.tailbox.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.draratra.seriallib.StringUtils;
import com.draratra.seriallib.serial2.LockBoardSerialTest;
import com.pririrex.protocol.TailProtocol;
import com.pririrex.protocol.base.BaseCmdReturn;
import com.pririrex.protocol.readinfo.extendbord.ReadExtendStatusReturn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import standin.serial.LockBoardStandIn;

/**
 * The serial test screen on the lock board stand-in (its /dev/ttyS4 mapped there): 关闭串口 before
 * opening does nothing; 打开串口 then
 * 发送 sends a status read for 16 interface boards, and the board's reply is what the screen logs
 * after "read:".
 */
@RunWith(LockBoardSerialTest.NativeSerialRunner.class)
public class SerialTestActivityTest {

    private static final String PORT = "/dev/ttyS4";
    private final LockBoardStandIn board = new LockBoardStandIn();
    private SerialTestActivity activity;

    @After
    public void close() {
        // Closes through the screen's own button before the board stops, so the port is released
        // from the activity's side first.
        if (activity != null) click(activity.getWindow().getDecorView(), "关闭串口");
        board.stop();
        // Removing the mapping makes an unmapped ttyS4 fail to open again in later tests.
        System.clearProperty("serial.map." + PORT);
    }

    private static boolean click(View root, String text) {
        if (root instanceof Button && text.contentEquals(((Button) root).getText())) return root.performClick();
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (click(((ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /**
     * Returns the text after "read:" in the first Logger message starting with onReceiver, or null
     * while none is logged; the 5 skips the length of "read:".
     */
    private static String loggedReply() {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Logger")) {
            if (item.msg.startsWith("onReceiver")) return item.msg.substring(item.msg.indexOf("read:") + 5);
        }
        return null;
    }

    @Test
    public void sentFrameShowsTheBoardsReply() throws Exception {
        // The board is started and mapped before the activity is built, so opening the port
        // connects to it.
        board.start(0);
        board.mapTo(PORT);
        activity = Robolectric.buildActivity(SerialTestActivity.class).setup().get();
        assertTrue(click(activity.getWindow().getDecorView(), "关闭串口"));// 未打开时关闭：无事发生
        assertTrue(click(activity.getWindow().getDecorView(), "打开串口"));
        assertTrue(click(activity.getWindow().getDecorView(), "发送"));

        // The reply is logged asynchronously, so the loop checks every 50 ms for up to 10 s of
        // real time.
        long end = System.currentTimeMillis() + 10_000;
        String reply;
        while ((reply = loggedReply()) == null) {
            assertTrue("no reply logged", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
        // Exactly one frame must parse from the logged hex, and it must be a
        // ReadExtendStatusReturn that lists 16 interface boards.
        List<BaseCmdReturn> frames = TailProtocol.createProtocal(StringUtils.hexString2Bytes(reply));
        assertEquals(1, frames.size());
        assertEquals(16, ((ReadExtendStatusReturn) frames.get(0)).getInterfaceProtocals().size());
        // The board's first received frame is the one 发送 sent: byte 3 is 0x01 and byte 4 is 0x10,
        // that is 16, matching the 16 boards in the reply.
        byte[] sent = board.received().get(0);
        assertEquals(0x01, sent[3]);
        assertEquals(0x10, sent[4]);
    }
}
