/*
 * Pins AesBase64EncryptUtils to a fixed ciphertext for a fixed key and JSON text: encryption must
 * yield exactly that Base64 line, and decryption must give the text back.
 */
package com.draratra.utilslib.data;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The server decrypts what the app encrypts (and the reverse), so the text must be standard
 * AES/ECB/PKCS5 in one-line Base64. The expected value comes from openssl:
 * printf '%s' PLAIN | openssl enc -aes-128-ecb -K hex(KEY) -nosalt | base64 -w0
 */
@RunWith(RobolectricTestRunner.class)
public class AesBase64EncryptUtilsTest {

    private static final String KEY = "1234567887654321";
    private static final String PLAIN = "{\"empId\":\"10001\",\"fingerData\":\"abcdefghijklmnopqrstuvwxyz0123456789\"}";
    /**
     * Any change to the key handling, mode, padding or Base64 form changes this string, which
     * makes the first assert fail.
     */
    private static final String CIPHER = "HYJ6l4Wq30RFsdEse5dN6S/FyUP6hdbnblXFIqHbeoxnWf+X0wlvNF4T6fOmDs619JNeYrtqqmBVcKnGYM4GgAiQnb/mu4rxLumNQseYqJg=";

    @Test
    public void encryptsToOpensslTextAndBack() throws Exception {
        assertEquals(CIPHER, AesBase64EncryptUtils.aesEncrypt(PLAIN, KEY));
        // Decryption must reproduce the JSON exactly, so a key or padding mismatch fails here
        // instead of passing garbled text on.
        assertEquals(PLAIN, AesBase64EncryptUtils.aesDecrypt(CIPHER, KEY));
        // a peer that wraps its Base64 at 76 columns is read the same
        assertEquals(PLAIN, AesBase64EncryptUtils.aesDecrypt(CIPHER.substring(0, 76) + "\n" + CIPHER.substring(76), KEY));
    }
}
