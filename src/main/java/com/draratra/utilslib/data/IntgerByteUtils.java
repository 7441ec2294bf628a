package com.draratra.utilslib.data;

/**
 * @describe 整数与定长字节数组转换，高位在前
 */
public class IntgerByteUtils {

    /**
     * int 转 len 个字节，高位在前
     */
    public static byte[] int2Bytes(int value, int len) {
        byte[] out = new byte[len];
        for (int i = 0; i < len; i++) {
            out[len - 1 - i] = (byte) (value >> (8 * i));
        }
        return out;
    }

    /**
     * 从 off 起读 len 个无符号字节，高位在前
     */
    public static int bytes2Int(byte[] src, int off, int len) {
        int value = 0;
        for (int i = off; i < off + len; i++) {
            value = (value << 8) | (src[i] & 0xFF);
        }
        return value;
    }
}
