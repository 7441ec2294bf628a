/*
 * Symmetric string encryption with SM4. A BouncyCastle provider instance is kept in a static field
 * and passed directly to Cipher.getInstance, so no provider registration is needed. Encryption
 * turns UTF-8 text into Base64 ciphertext, and decryption reverses the steps.
 */
package com.draratra.aland_public_module.utils;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.util.encoders.Base64;

import java.nio.charset.Charset;
import java.security.Provider;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * SM4 加解密（BouncyCastle），与 AesBase64EncryptUtils 同样的用法：ECB/PKCS5Padding，密钥 16 字节，密文 base64
 */
public class SM4Utils {
    private static final String ALGORITHMSTR = "SM4/ECB/PKCS5Padding";
    private static final Provider PROVIDER = new BouncyCastleProvider();

    //加密
    private static byte[] sm4EncryptToBytes(String content, String encryptKey) throws Exception {
        Cipher cipher = Cipher.getInstance(ALGORITHMSTR, PROVIDER);
        // SM4 takes a 128-bit key, so the key string's bytes must number 16 or init throws.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(encryptKey.getBytes(), "SM4"));
        // PKCS5 padding always adds at least one byte: 3 input bytes become one 16-byte block, and
        // 16 input bytes become two blocks.
        return cipher.doFinal(content.getBytes("utf-8"));
    }

    public static String aesEncrypt(String content, String encryptKey) throws Exception {
        return Base64.toBase64String(sm4EncryptToBytes(content, encryptKey));
    }

    //解密
    private static String sm4DecryptByBytes(byte[] encryptBytes, String decryptKey) throws Exception {
        // Empty decoded input returns an empty string without using the cipher.
        if (encryptBytes == null || encryptBytes.length == 0) {
            return "";
        }
        Cipher cipher = Cipher.getInstance(ALGORITHMSTR, PROVIDER);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(decryptKey.getBytes(), "SM4"));
        byte[] decryptBytes = cipher.doFinal(encryptBytes);
        return new String(decryptBytes, Charset.forName("Utf-8"));
    }

    public static String aesDecrypt(String encryptStr, String decryptKey) throws Exception {
        // A null string returns null. A Base64 decode failure, a wrong key or bad padding surfaces
        // as an exception to the caller.
        return encryptStr == null ? null : sm4DecryptByBytes(Base64.decode(encryptStr), decryptKey);
    }
}
