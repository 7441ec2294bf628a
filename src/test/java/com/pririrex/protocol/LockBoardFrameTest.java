/*
 * Checks lock board frames both ways. Request classes produce byte frames that are compared as
 * upper-case hex. Replies go through TailProtocol.createProtocal1, which returns a typed result
 * for one complete frame or null, and createProtocal, which returns a list and joins bytes split
 * across calls. The split test relies on bytes held back between calls, so the order of calls
 * matters there.
 */
package com.pririrex.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.pririrex.protocol.base.BaseCmdReturn;
import com.pririrex.protocol.control.ActiveDebugRequest;
import com.pririrex.protocol.control.BindIDReturn;
import com.pririrex.protocol.control.DeviceWarningRequest;
import com.pririrex.protocol.control.ExetendBordLockReturn;
import com.pririrex.protocol.control.GetVersionResult;
import com.pririrex.protocol.control.IsolationgateLuckResult;
import com.pririrex.protocol.control.interfacebrod.InterfaceBrodOutControl;
import com.pririrex.protocol.readinfo.controlbord.SerialResetCmd;
import com.pririrex.protocol.readinfo.extendbord.ReadExtendStatusReturn;
import com.pririrex.protocol.readinfo.extendbord.ReadExtendStatusSend;

import org.junit.Test;

import java.util.List;

/**
 * Lock board serial frames (AA requests, 55 replies, CRC-16/0x1021 seed 0xFF, low byte first).
 */
public class LockBoardFrameTest {

    private static byte[] hex(String s) {
        // Builds test input from hex text, so frames read the same as the expected strings.
        return StringUtils.hexString2Bytes(s);
    }

    private static void assertFrame(String expected, byte[] frame) {
        // The expected strings are upper case, so bytes2HexString must produce upper case for them
        // to match.
        assertEquals(expected, StringUtils.bytes2HexString(frame));
    }

    @Test
    public void requestsBuildAddressedFramesWithCrc() {
        // VerifyUtils' sample: read status of board 01 with data 00
        assertFrame("AA050101002777", new ReadExtendStatusSend(0).producSendtData());
        // only the low byte of the count is sent (0x104 -> 04)
        assertFrame("AA05010104A337", new ReadExtendStatusSend(0x104).producSendtData());
        // Only the hex output is checked; how the value maps to the bytes is left to the request
        // class.
        assertFrame("AA0601021000819D", new DeviceWarningRequest(0x110).producSendtData());
        // seconds go through a lower-case hex string: 30 -> "1e" -> 1E
        assertFrame("AA0501051E1C48", new SerialResetCmd(30).producSendtData());
        boolean[] outs = {true, false, true, false, false, false, false, false};
        // The eight flags are handed to the request class as given; the expected hex pins down how
        // they are encoded.
        assertFrame("AA0701031A01055544", new InterfaceBrodOutControl(0x1A, true, outs).producSendtData());
        // the dynamic-open debug request goes under its own command 28
        assertTrue(StringUtils.bytes2HexString(new ActiveDebugRequest().producSendtData()).startsWith("AA05012828"));
    }

    @Test
    public void repliesAreVerifiedAndTurnedIntoResults() {
        // createProtocal1 is generic, so the assignment chooses the result type; a reply of
        // another type would throw ClassCastException here.
        ReadExtendStatusReturn status = TailProtocol.createProtocal1(hex("550A6B010300000000004156"));
        assertEquals(1, status.status(ReadExtendStatusReturn.HardwareType.DOOR_LUCK_).getStatus(0));
        assertEquals(1, status.status(ReadExtendStatusReturn.HardwareType.DOOR_LUCK_).getStatus(1));
        assertEquals(0, status.status(ReadExtendStatusReturn.HardwareType.DOOR_LUCK_).getStatus(2));

        ExetendBordLockReturn ok = TailProtocol.createProtocal1(hex("55056B0200DE7E"));
        assertEquals(0, ok.executeStatus());
        // The status text is looked up from the result's code.
        assertEquals("命令执行成功", ok.getStatusStr(ok.executeStatus()));

        // not 8 bytes: the status is the first data byte
        BindIDReturn bind = TailProtocol.createProtocal1(hex("55056B070348B1"));
        assertEquals("已经绑定", bind.getStatusStr(bind.executeStatus()));

        GetVersionResult version = TailProtocol.createProtocal1(hex("55086B0900010002A6E4"));
        // The version text is built from the reply's data bytes.
        assertEquals("v1_2", version.getVersion());

        IsolationgateLuckResult iso = TailProtocol.createProtocal1(hex("55056B0B0204E4"));
        assertEquals(0, iso.getDoorStatus());
        assertEquals(1, iso.getLuckStatus());
    }

    @Test
    public void corruptedOrShortRepliesAreRefused() {
        // Differs from the accepted reply only in its last byte, so the CRC check rejects it.
        assertNull(TailProtocol.createProtocal1(hex("55056B0200DE7F")));
        // A changed data byte with the old CRC bytes is rejected too.
        assertNull(TailProtocol.createProtocal1(hex("55056B0201DE7E")));
        // One byte short, so it is refused as incomplete instead of parsed.
        assertNull(TailProtocol.createProtocal1(hex("55056B0200DE")));
    }

    @Test
    public void replySplitAcrossReadsIsRejoined() {
        // An incomplete frame gives an empty list; its bytes are kept for the next call.
        assertTrue(TailProtocol.createProtocal(hex("55056B02")).isEmpty());
        // The rest of the first reply and a whole second one arrive together; both are returned in
        // arrival order.
        List<BaseCmdReturn> frames = TailProtocol.createProtocal(hex("00DE7E" + "55056B070348B1"));
        assertEquals(2, frames.size());
        assertTrue(frames.get(0) instanceof ExetendBordLockReturn);
        assertTrue(frames.get(1) instanceof BindIDReturn);
        // null input gives an empty list, not an exception.
        assertTrue(TailProtocol.createProtocal(null).isEmpty());
    }
}
