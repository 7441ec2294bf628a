package com.draratra.utilslib.data;

/**
 * @describe 字节数组拼接
 */
public class ByteCopyUtils {

    /**
     * 返回 old 后接 add 的新数组；null 按空数组处理
     */
    public static byte[] addByte2Data(byte[] old, byte[] add) {
        if (old == null) old = new byte[0];
        if (add == null) add = new byte[0];
        byte[] data = new byte[old.length + add.length];
        System.arraycopy(old, 0, data, 0, old.length);
        System.arraycopy(add, 0, data, old.length, add.length);
        return data;
    }
}
