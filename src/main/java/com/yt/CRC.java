/*
 * Computes a table-driven, most-significant-bit-first 64-bit CRC over a byte array; the 256-entry
 * table is built once when the class loads.
 */
package com.yt;

/**
 * @describe CRC-64（ECMA-182 多项式 0x42F0E1EBA9EA3693，初值 0，不反射，不异或），
 * TextUtils.getEightBYtes 由它把设备编码变成 8 字节的 PcInfo
 */
public class CRC {

    private static final long POLY = 0x42F0E1EBA9EA3693L;
    private static final long[] TABLE = new long[256];

    static {
        for (int i = 0; i < 256; i++) {
            // Each entry starts with its byte in the top eight bits and is reduced through eight
            // single-bit steps.
            long crc = (long) i << 56;
            for (int j = 0; j < 8; j++) {
                crc = (crc & 0x8000000000000000L) != 0 ? (crc << 1) ^ POLY : crc << 1;
            }
            TABLE[i] = crc;
        }
    }

    public static long CRC64(byte[] buf) {
        long crc = 0;
        for (byte b : buf) {
            // The top byte of the running value, xor the next input byte, picks the table entry;
            // an empty array returns 0.
            crc = TABLE[(int) ((crc >>> 56) ^ (b & 0xFF)) & 0xFF] ^ (crc << 8);
        }
        return crc;
    }
}
