/*
 * Wraps JCA and Android primitives behind static helpers: Base64 conversion, MD5, SHA-1 and
 * SHA-256 digests, HmacMD5 keys and MACs, and AES in CBC mode with PKCS7 padding. The String
 * overloads go through getUTF8Bytes before the byte[] forms. Failures are mostly caught and turned
 * into a null return, so callers must check for null.
 */
package com.yt;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Security;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class EncryptAndDecrypt {

	public static final String KEY_SHA = "SHA";
	public static final String KEY_MD5 = "MD5";
	public static final String KEY_MAC = "HmacMD5";
	public static final String KEY_SHA256 = "SHA-256";
	public static final String KEY_AES = "AES";
	private static final String CIPHER_ALGORITHM = "AES/CBC/PKCS7Padding";

	static {
		// The provider is registered at class load, before any Cipher.getInstance call here, so
		// BouncyCastle is available to resolve CIPHER_ALGORITHM.
		Security.addProvider(new BouncyCastleProvider());
	}

	/**
	 * BASE64解密
	 */
	public static byte[] decryptBASE64(String key) {
		return Base64.decode(key, Base64.DEFAULT);
	}

	/**
	 * BASE64加密
	 */
	public static String encryptBASE64(byte[] key) {
		// With Base64.DEFAULT, output is wrapped at 76 characters and ends with a newline.
		return Base64.encodeToString(key, Base64.DEFAULT);
	}

	public static byte[] encryptMD5(byte[] data) {
		byte[] digest = null;
		try {
			MessageDigest md5 = MessageDigest.getInstance(KEY_MD5);
			md5.update(data);
			digest = md5.digest();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return digest;
	}
	

	public static byte[] encryptMD5(String data) {
		byte[] digest = null;
		try {
			digest = encryptMD5(data.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return digest;
	}

	public static String encryptMD5String(String temp) {
		String digest = "";
		try {
			byte[] bytes = encryptMD5(temp.getBytes("UTF-8"));
			if (bytes != null) {
				digest = new String(bytes, "UTF-8")
						.toUpperCase();
			}

		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		return digest;

	}
	
	public static byte[] encryptSHA(byte[] data) {
		byte[] digest = null;
		MessageDigest md5;
		// A null array returns null. Because getUTF8Bytes returns null for empty input,
		// encryptSHA("") returns null rather than the digest of empty input.
		if (data == null)
			return null;
		try {
			md5 = MessageDigest.getInstance(KEY_SHA);
			md5.update(data);
			digest = md5.digest();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		return digest;

	}
	
	public static byte[] encryptSHA(String data) {
		return encryptSHA(getUTF8Bytes(data));
	}

	/**
	 * There is no null check here, so a null array reaches update. The NullPointerException that
	 * follows propagates, because only NoSuchAlgorithmException is caught.
	 */
	public static byte[] encryptSHA256(byte[] data){
		byte[] digest = null;
		MessageDigest sha256;
		try {
			sha256 = MessageDigest
					.getInstance(KEY_SHA256);
			sha256.update(data);
			digest = sha256.digest();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return digest;
	}

	public static byte[] encryptSHA256(String sha256) {
		return encryptSHA256(getUTF8Bytes(sha256));
	}

	/**
	 * Generates a random HmacMD5 key and returns it Base64-encoded. Any failure is swallowed, and
	 * the method returns null.
	 */
	public static String initMacKey() {

		KeyGenerator keyGenerator;
		try {
			keyGenerator = KeyGenerator.getInstance(KEY_MAC);
			SecretKey secretKey = keyGenerator.generateKey();
			return encryptBASE64(secretKey.getEncoded());
		} catch (Exception e) {
		}
		return null;

	}

	/**
	 * Any exception, including one caused by a null data array or a null key, is swallowed and the
	 * method returns null.
	 */
	public static byte[] encryptHMACMd5(byte[] data, String key) {
		SecretKey secretKey;
		byte[] digest = null;
		try {
			secretKey = new SecretKeySpec(key.getBytes("UTF-8"),
					KEY_MAC);
			Mac md5 = Mac.getInstance(secretKey.getAlgorithm());
			md5.init(secretKey);
			digest = md5.doFinal(data);
		} catch (Exception e) {
		}
		return digest;

	}

	/**
	 * Returns null when Utils.IsEmpty reports the input as empty, as well as on an encoding
	 * failure.
	 */
	public static byte[] getUTF8Bytes(String input) {
		if (!Utils.IsEmpty(input)) {
			try {
				return input.getBytes("UTF-8");
			} catch (Exception e) {
			}
		}
		return null;
	}

	public static byte[] encryptHMACMd5(String data, String key) {
		return encryptHMACMd5(getUTF8Bytes(data), key);
	}

	/**
	 * sKey must be 16, 24 or 32 bytes, and iv must be 16 bytes. Output is padded up to the next
	 * multiple of 16, so 20 bytes become 32 and 16 bytes also become 32. On any failure the method
	 * prints the trace and returns null.
	 */
	public static byte[] encryptAes(byte[] sSrc, byte[] sKey, byte[] iv) {
		try {
			Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);// "算法/模式/补码方式"
			SecretKeySpec secretKey = new SecretKeySpec(sKey, KEY_AES);
			AlgorithmParameterSpec paramSpec = new IvParameterSpec(iv);
			cipher.init(Cipher.ENCRYPT_MODE, secretKey, paramSpec);
			byte[] encrypted = cipher.doFinal(sSrc);
			return encrypted;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * A wrong key, wrong IV or corrupted input usually fails the padding check. In that case the
	 * method returns null instead of throwing.
	 */
	public static byte[] decryptAes(byte[] sSrc, byte[] sKey, byte[] iv) {
		try {
			Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);// "算法/模式/补码方式"
			SecretKeySpec secretKey = new SecretKeySpec(sKey, KEY_AES);
			AlgorithmParameterSpec paramSpec = new IvParameterSpec(iv);
			cipher.init(Cipher.DECRYPT_MODE, secretKey, paramSpec);
			byte[] encrypted = cipher.doFinal(sSrc);
			return encrypted;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
