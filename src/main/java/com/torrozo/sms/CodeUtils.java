/*
 * Converts between Java strings and byte arrays in UCS-2 big-endian, GBK and GB2312, with each
 * pair using the same charset in both directions.
 */
package com.torrozo.sms;

import java.nio.charset.Charset;

public class CodeUtils {

    /**
     * 默认情况下： 在短信中的汉字编码就是UCS-2
     * 也就是Unicode编码，默认采用大头下序编码，高位字节在前，低位字节在后，不带字节序标记
     */
    public static byte[] str2UCS2(String str) {
        // UnicodeBigUnmarked writes two bytes per BMP character, high byte first with no
        // byte-order mark, so a four-character string becomes eight bytes.
        return str.getBytes(Charset.forName("UnicodeBigUnmarked"));
    }
    public static String UCS2Byte2Str(byte[] UCS2Byte) {
        return  new String(UCS2Byte,Charset.forName("UnicodeBigUnmarked"));
    }

    public static byte[] str2Gbk(String str) {
        return str.getBytes(Charset.forName("GBK"));

    }
    public static String GBKByte2Str(byte[] gbkByte) {
        return  new String(gbkByte,Charset.forName("GBK"));
    }

    public static byte[] str2Gb2312(String str) {
        return str.getBytes(Charset.forName("gb2312"));
    }
    public static String GB2312Byte2Str(byte[] gb2312Byte) {
        return  new String(gb2312Byte,Charset.forName("gb2312"));
    }

    public static void main(String[] args) {
        YouRenSmsHelper.instance().test();

    }
}
