package com.torrirel.rb_fingler_library.utils;

import com.draratra.protocal.datapk.BaseDataPackage;
import com.draratra.utilslib.data.StringUtils;
import com.torrirel.rb_fingler_library.cmdPk.SerchPackage;
import com.torrirel.rb_fingler_library.cmdPk.VfyPwdPackage;
import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm.ResultAutoSerch_ID;
import com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm.ResultAutoSerch_Score;
import com.torrirel.rb_fingler_library.cmdPk.base.FlagePackage;
import com.torrirel.rb_fingler_library.cmdPk.base.ParamPackage;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/**
 * Synochip fingerprint frames: EF01 | address FFFFFFFF | package id | length (2, BE, counts
 * content + checksum) | content | checksum (2, BE, sum of id, length and content bytes).
 */
public class FingerPacketTest {

    private static byte[] hex(String s) {
        return StringUtils.hexString2Bytes(s);
    }

    @Test
    public void commandPacketsCarryHeaderAddressIdLengthAndChecksum() throws Exception {
        // VfyPwd 0x13 with password 0: length 7, sum 01+07+13 = 1B
        assertArrayEquals(hex("EF01" + "FFFFFFFF" + "01" + "0007" + "13" + "00000000" + "001B"), new VfyPwdPackage().getData());

        // a sum over 255 keeps both bytes, high byte first: 1B + 4*FF = 0417
        VfyPwdPackage pwd = new VfyPwdPackage();
        pwd.setVerifyPwd(new byte[]{(byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF});
        assertArrayEquals(hex("EF01" + "FFFFFFFF" + "01" + "0007" + "13" + "FFFFFFFF" + "0417"), pwd.getData());

        // Search 0x04: buffer 1, start page 0, page count 300 as two bytes 012C; length 8
        assertArrayEquals(hex("EF01" + "FFFFFFFF" + "01" + "0008" + "04" + "01" + "0000" + "012C" + "003B"), new SerchPackage(1, 0, 300).getData());
        // the sy module's search command (SerchHelper) sends the same frame
        assertArrayEquals(hex("EF01" + "FFFFFFFF" + "01" + "0008" + "04" + "01" + "0000" + "012C" + "003B"),
                new com.torrirel.sy_fingler_library.cmdPk.SerchPackage(1, 0, 300).getData());
    }

    @Test
    public void replyIsAcceptedOnlyWithItsChecksum() {
        // ack, confirm 00: sum 07+03+00 = 0A
        BaseDataPackage ack = ProtocalUtils.resultPackages(hex("EF01" + "FFFFFFFF" + "07" + "0003" + "00" + "000A"));
        assertNotNull(ack);
        assertEquals(FlagePackage.FlageType.ACK_packet, ((FlagePackage) ack.getPackages()[2]).getFlagType());
        assertEquals(0, ((ParamPackage) ack.getPackages()[4]).getConfirmCode());

        assertNull("corrupted checksum", ProtocalUtils.resultPackages(hex("EF01" + "FFFFFFFF" + "07" + "0003" + "00" + "000B")));
        assertNull("corrupted content", ProtocalUtils.resultPackages(hex("EF01" + "FFFFFFFF" + "07" + "0003" + "01" + "000A")));
        assertNull("wrong header", ProtocalUtils.resultPackages(hex("EF02" + "FFFFFFFF" + "07" + "0003" + "00" + "000A")));
        assertNull("cut short", ProtocalUtils.resultPackages(hex("EF01" + "FFFFFFFF" + "07" + "0005" + "00" + "00")));

        // AutoSearch 0x32 reply: confirm 00, step 05, page id 0102, score 0064
        BaseDataPackage found = ProtocalUtils.resultPackages(hex("EF01" + "FFFFFFFF" + "07" + "0008" + "00" + "05" + "0102" + "0064" + "007B"));
        assertNotNull(found);
        ProtocalUtils.paramOP(found.getPackages(), (byte) 0x32);
        ParamPackage[] fields = ((ParamPackage) found.getPackages()[4]).getParamPackageList();
        assertEquals(258, ((ResultAutoSerch_ID) fields[2]).getId());
        assertEquals(100, ((ResultAutoSerch_Score) fields[3]).getScore());
    }

    @Test
    public void handRunSplitKeepsOnlyTheLatestCallsUnparsedBytes() throws Exception {
        // ack, confirm 00, then a stray byte; the next call holds no frame
        byte[] ackAndTail = hex("EF01" + "FFFFFFFF" + "07" + "0003" + "00" + "000A" + "AB");
        com.torrirel.rb_fingler_library.DataTest rb = new com.torrirel.rb_fingler_library.DataTest();
        assertEquals(1, rb.splitData(ackAndTail).size());
        assertEquals("AB", buff(rb));
        assertEquals(0, rb.splitData(hex("0102")).size());
        assertEquals("0102", buff(rb));

        com.torrirel.sy_fingler_library.DataTest sy = new com.torrirel.sy_fingler_library.DataTest();
        assertEquals(1, sy.splitData(ackAndTail).size());
        assertEquals(0, sy.splitData(hex("0102")).size());
        assertEquals("0102", buff(sy));
    }

    /** the hand-run check's buff, as hex */
    private static String buff(Object dataTest) throws Exception {
        java.lang.reflect.Field f = dataTest.getClass().getDeclaredField("buff");
        f.setAccessible(true);
        return StringUtils.bytes2HexString((byte[]) f.get(dataTest));
    }
}
