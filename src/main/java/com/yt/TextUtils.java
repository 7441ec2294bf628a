/*
 * Static byte and hex helpers: hex text to bytes and back, big-endian packing of int and long,
 * random bytes, a 16-digit CRC64 hex digest, and a check for buffers holding only 0x00 or 0xFF.
 */
package com.yt;

import java.nio.ByteBuffer;
import java.util.Random;

public class TextUtils {

    /**
     * Each step reads two chars (the ++i consumes the second) and parses them as one byte, so the
     * input needs an even number of hex digits: "0aFF" gives {0x0A, (byte)0xFF}.
     */
    public static byte[] hexStr2Byte(String hexStr) {
        ByteBuffer buffer = ByteBuffer.allocate(hexStr.length() / 2);
        for (int i = 0; i < hexStr.length(); i++) {
            String str = "" + hexStr.charAt(i) + hexStr.charAt(++i);
            buffer.put((byte) Integer.parseInt(str, 16));
        }
        return buffer.array();
    }


    /**
     * Fills from the last index while shifting right 8 bits, so the result is big-endian;
     * intToBytes and toBytes do the same for 4 bytes, e.g. 0x01020304 gives {1,2,3,4}.
     */
    public static byte[] longToBytes(long x) {
        byte[] bytes = new byte[8];
        for (int i = 7; i >= 0; i--) {
            bytes[i] = (byte) (x & 0xff);
            x >>= 8;
        }
        return bytes;
    }

    public static byte[] intToBytes(int x) {
        byte[] bytes = new byte[4];
        for (int i = 3; i >= 0; i--) {
            bytes[i] = (byte) (x & 0xff);
            x >>= 8;
        }
        return bytes;
    }

    /**
     * Masking to 0–255 and padding single digits with '0' gives two uppercase chars per byte:
     * {0x0A, (byte)0xFF} becomes "0AFF".
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder stringBuilder = new StringBuilder("");
        for (int i = 0; i < bytes.length; i++) {
            int v = bytes[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString().toUpperCase().trim();
    }




    //获取随机byte
    public static byte[] randomBytes(int len) {
        byte[] in = new byte[len];
        Random r = new Random();
        r.nextBytes(in);
        return in;
    }


    /**
     * 由字节数组的 CRC64 生成16位 hex string
     */
    public static String getEightBYtes(byte[] buf) {
        long crc64 = CRC.CRC64(buf);

        String tmp = Long.toHexString(crc64).toUpperCase();

        // Long.toHexString drops leading zeros, so count zeros are prepended: 0x1F becomes
        // "000000000000001F".
        int count = 16 - tmp.length();

        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append(tmp);

        for (int i = 0; i < count; i++) {
            stringBuilder.insert(0, "0");
        }

        return stringBuilder.toString();
    }

    /**
     * True only if every byte is 0x00 or 0xFF; a zero-length array also returns true.
     */
    public static boolean isEmpty(byte[] buf) {
        int emptyCount = 0;
        for (byte b : buf) {
            if (b == (byte) 0XFF) {
                emptyCount++;
            } else if (b == (byte) 0X00) {
                emptyCount++;
            }
        }
        return emptyCount == buf.length;
    }


    public static byte[] toBytes(int i) {
        byte[] result = new byte[4];
        for (int x = 3; x >= 0; x--) {
            result[x] = (byte) (i & 0xff);
            i >>= 8;
        }
        return result;
    }


}
