/*
 * Encrypts and decrypts configuration bytes with AES-CBC under a key and IV derived once at class
 * load. The String overloads take hex text, convert it to bytes, run the cipher and return hex,
 * and they map empty input to an empty string.
 */
package com.yt;

public class ConfigSecurityHandler {

	/**
	 * SHA-256 yields 32 bytes, so the cipher runs as AES-256.
	 */
	private static byte[] key=EncryptAndDecrypt.encryptSHA256("CONFIG_KEY_SEED_PLACEHOLDER");
	/**
	 * HMAC-MD5 yields 16 bytes, which is exactly the AES block size that CBC needs for its IV.
	 */
	private static byte[] offset=EncryptAndDecrypt.encryptHMACMd5("CONFIG_IV_SEED_PLACEHOLDER", "CONFIG_IV_KEY_PLACEHOLDER");
	
	
	
	public static byte[] ConfigDecrypt(byte[] temp){
	
			return EncryptAndDecrypt.decryptAes(temp, key, offset);
	}
	
	public static String ConfigDecrypt(String temp){
		if(Utils.IsEmpty(temp))
			return "";
		return TextUtils.bytesToHex(ConfigDecrypt(TextUtils.hexStr2Byte(temp)));
	}

	public static byte[] ConfigEncrypt(byte[] tempByte) {
		return EncryptAndDecrypt.encryptAes(tempByte, key, offset);	
	}
	
	public static String ConfigEncrypt(String temp) {
		if(Utils.IsEmpty(temp))
			return "";
		return TextUtils.bytesToHex(ConfigEncrypt(TextUtils.hexStr2Byte(temp)));	
	}
}
