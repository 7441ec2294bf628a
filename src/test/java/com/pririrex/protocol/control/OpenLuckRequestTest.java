/*
 * Rebuilds the data that OpenLuckRequest should send with Bouncy Castle's TEA and compares it with
 * the frame. teaOfZeroBlock assembles the 16-byte key and encrypts one zero block. data cuts the
 * payload out of a built frame. Three cases run: a given close code, a null close code, and
 * all-zero inputs checked against TEA's published vector, which also checks the helper itself.
 */
package com.pririrex.protocol.control;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.bouncycastle.crypto.engines.TEAEngine;
import org.bouncycastle.crypto.params.KeyParameter;
import org.bouncycastle.util.encoders.Hex;
import org.junit.Test;

import java.util.Arrays;

/**
 * The TEA open frame (command 08) through EncryptJNI.encrypt: its data is TEA of the zero block
 * under the 16-byte key lock id | id | close code.
 */
public class OpenLuckRequestTest {

    private static byte[] teaOfZeroBlock(byte[] luckID, byte[] id, byte[] closeCode) {
        byte[] key = new byte[16];
        // Key layout: bytes 0–5 hold the lock id, 6–11 the id, and 12–15 the close code. The
        // request constructor takes id before luckID, but the key starts with the lock id.
        System.arraycopy(luckID, 0, key, 0, 6);
        System.arraycopy(id, 0, key, 6, 6);
        System.arraycopy(closeCode, 0, key, 12, 4);
        TEAEngine tea = new TEAEngine();
        tea.init(true, new KeyParameter(key));
        byte[] out = new byte[8];
        tea.processBlock(new byte[8], 0, out, 0);
        return out;
    }

    private static byte[] data(byte[] frame) {
        // Drops the four leading header bytes and the two trailing CRC bytes, which leaves the
        // eight-byte TEA block.
        return Arrays.copyOfRange(frame, 4, frame.length - 2);
    }

    @Test
    public void openFrameCarriesTeaOfIdsAndCloseCode() throws Exception {
        byte[] luckID = {1, 2, 3, 4, 5, 6};
        byte[] id = {0x11, 0x22, 0x33, 0x44, 0x55, 0x66};
        byte[] closeCode = {(byte) 0x9A, (byte) 0xBC, (byte) 0xDE, (byte) 0xF0};

        byte[] frame = new OpenLuckRequest(id, luckID, closeCode).producSendtData();
        assertEquals((byte) 0xAA, frame[0]);
        // The length byte counts four bytes besides the eight data bytes.
        assertEquals(4 + 8, frame[1]);
        assertEquals(0x08, frame[3]);
        assertArrayEquals(teaOfZeroBlock(luckID, id, closeCode), data(frame));

        // no close code: the default 01020304
        assertArrayEquals(teaOfZeroBlock(luckID, id, new byte[]{1, 2, 3, 4}),
                data(new OpenLuckRequest(id, luckID, null).producSendtData()));
        // TEA's published vector: zero key, zero block
        assertArrayEquals(Hex.decode("41ea3a0a94baa940"),
                data(new OpenLuckRequest(new byte[6], new byte[6], new byte[4]).producSendtData()));
    }
}
