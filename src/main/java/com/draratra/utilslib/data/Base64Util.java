package com.draratra.utilslib.data;

import android.util.Base64;

/**
 * @describe Base64 编解码：编码不换行，解码忽略空白换行
 */
public class Base64Util {

    public static String encode(byte[] data) {
        if (data == null) return null;
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * 非法的 Base64 抛出 IllegalArgumentException
     */
    public static byte[] decode(String str) {
        if (str == null) return null;
        return Base64.decode(str, Base64.DEFAULT);
    }
}
