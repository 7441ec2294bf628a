/*
 * Two static helpers wrap ConfigSecurityHandler with hex and UTF-8 conversion.
 */
package com.yt;

import java.nio.charset.StandardCharsets;

/**
 * @describe 与服务器交换的注册数据的加解密：JSON 文本按 UTF-8 经 ConfigSecurityHandler 的 AES 加密成 hex 串，
 * 解密反之；解不出时返回空串
 */
public class SecurityHandler {

    public static String encryptString(String temp) {
        // Empty input, as judged by Utils.IsEmpty, returns an empty string without calling the
        // cipher.
        if (Utils.IsEmpty(temp))
            return "";
        byte[] encrypted = ConfigSecurityHandler.ConfigEncrypt(temp.getBytes(StandardCharsets.UTF_8));
        // A null cipher result also becomes an empty string, so callers cannot tell a failure from
        // empty input.
        return encrypted == null ? "" : TextUtils.bytesToHex(encrypted);
    }

    public static String getDecrptyString(String temp) {
        if (Utils.IsEmpty(temp))
            return "";
        try {
            // Hex decoding failures and decryption failures both end as an empty string.
            byte[] decrypted = ConfigSecurityHandler.ConfigDecrypt(TextUtils.hexStr2Byte(temp));
            return decrypted == null ? "" : new String(decrypted, StandardCharsets.UTF_8);
        } catch (Exception e) {
            // not a hex string
            return "";
        }
    }
}
