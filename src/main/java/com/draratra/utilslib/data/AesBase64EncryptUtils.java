/*
 * Encrypts text with AES and carries the cipher bytes as Base64 text, then reverses both steps to
 * get the text back. aesEncrypt turns the content into UTF-8 bytes, encrypts them with the key
 * string's bytes and passes the result to Base64Util.encode. aesDecrypt decodes with
 * Base64Util.decode, decrypts with the same transformation and rebuilds the string as UTF-8, so
 * both sides must use the same key string.
 */
package com.draratra.utilslib.data;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;

/**
 * AES加密算法，因为加密后的字节可能是无法编码的字符，所以用base64进行编码加密后字节，返回正常的字符
 */
public class AesBase64EncryptUtils {
    /**
     * PKCS5 padding always adds one to sixteen bytes, so 20 UTF-8 bytes encrypt to 32, and exactly
     * 16 bytes also encrypt to 32.
     */
    private static final String ALGORITHMSTR = "AES/ECB/PKCS5Padding";
    private static final String KEY = "1234567887654321";


    public static void main(String[] args) throws Exception {
        StringBuilder content = new StringBuilder("url：findNames.action——————   %￥……#%……￥&%&！%# 4564sa6da4dadaf5gswef");
        for (int i = 0; i < 1000; i++) {
            content.append("a" + i);
        }
        System.out.println("加密前：" + content);
        System.out.println("加密密钥和解密密钥：" + KEY);
        String encrypt = aesEncrypt(content.toString(), KEY);
        System.out.println("加密后：" + encrypt);
        String decrypt = aesDecrypt(encrypt, KEY);
        System.out.println("解密后：" + decrypt);
    }


    //base64编码
    private static String base64Encode(byte[] bytes) {
        return Base64.encodeBase64String(bytes);
    }

    //base64解码
    private static byte[] base64Decode(String base64Code) throws Exception {
        return Obj.isNULL(base64Code) ? null : Base64Util.decode(base64Code);
    }

    //加密
    private static byte[] aesEncryptToBytes(String content, String encryptKey) throws Exception {
        KeyGenerator kgen = KeyGenerator.getInstance("AES");
        kgen.init(128);
        Cipher cipher = Cipher.getInstance(ALGORITHMSTR);
        // The key bytes come from the platform default charset, and AES accepts only 16, 24 or 32
        // of them; any other length throws InvalidKeyException here.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(encryptKey.getBytes(), "AES"));
        return cipher.doFinal(content.getBytes("utf-8"));
    }

    public static String aesEncrypt(String content, String encryptKey) throws Exception {
        return Base64Util.encode(aesEncryptToBytes(content, encryptKey));
    }

    //解密
    private static String aesDecryptByBytes(byte[] encryptBytes, String decryptKey) throws Exception {
        // A null or empty array yields an empty string instead of reaching the cipher.
        if (encryptBytes == null || encryptBytes.length == 0) {
            return "";
        }
        KeyGenerator kgen = KeyGenerator.getInstance("AES");
        kgen.init(128);

        Cipher cipher = Cipher.getInstance(ALGORITHMSTR);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(decryptKey.getBytes(), "AES"));
        byte[] decryptBytes = cipher.doFinal(encryptBytes);

        return new String(decryptBytes, Charset.forName("Utf-8"));
    }

    public static String aesDecrypt(String encryptStr, String decryptKey) throws Exception {

        // Null or empty text returns null, since Obj.isNULL treats both as null.
        return Obj.isNULL(encryptStr) ? null : aesDecryptByBytes(Base64Util.decode(encryptStr), decryptKey);
    }
}
