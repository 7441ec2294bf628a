package com.draratra.utilslib.data;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * @describe MD5 摘要，输出 32 位小写十六进制
 */
public class MD5Util {

    /**
     * 字符串（UTF-8）的 MD5；null 或空串返回 ""
     */
    public static String md5(String str) {
        if (str == null || str.length() == 0) return "";
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
            return StringUtils.bytes2HexString(digest).toLowerCase();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 同 {@link #md5(String)}
     */
    public static String encode(String str) {
        return md5(str);
    }
}
