package com.pririrex;

public class EncryptJNI {

    /**
     * sm4 byte 加密
     *
     * @param data 数据
     * @param key  key16 区分大小写字母数字
     */
    public static native byte[] sm4_byte16_encrypt(byte[] data, byte[] key);

    /**
     * sm4 byte 解密
     *
     * @param data 加密数据
     * @param key  key16 区分大小写字母数字
     */
    public static native byte[] sm4_byte16_decrypt(byte[] data, byte[] key);


    public static native byte[] encrypt(byte[] data, byte[] key);

    static {
        // Runs once on first use of the class; every native method here fails until this library
        // loads.
        System.loadLibrary("aland_encrypt-lib");
    }
}
