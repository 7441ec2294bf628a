/*
 * Computes SHA-1 digests, as Base64 text for request signing and as raw bytes for device data.
 */
package com.pririrex.dw_library.netty;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SHA1 {
    public static String Sha1(String source) throws NoSuchAlgorithmException {
        // Undoes JSON-escaped slashes so that \/ and / hash the same. The bytes use the platform
        // default charset.
        source = source.replace("\\/", "/");
        MessageDigest messageDigest = MessageDigest.getInstance("SHA-1");
        messageDigest.update(source.getBytes());
        byte[] byteArray = messageDigest.digest();

        // NO_WRAP keeps the text on one line; the 20 digest bytes always give 28 characters.
        return Base64.encodeToString(byteArray, Base64.NO_WRAP);
    }

    public static byte[] Sha1ForDevice(byte[] source) throws NoSuchAlgorithmException {
        MessageDigest messageDigest = MessageDigest.getInstance("SHA-1");
        messageDigest.update(source);
        return messageDigest.digest();
    }
}
