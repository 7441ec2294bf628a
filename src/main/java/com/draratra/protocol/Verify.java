/*
 * Computes CRC-16 checks over byte ranges and returns each as two bytes made from a hex string by
 * StringUtils.hexString2Bytes. Both Make_CRC overloads run the same reflected CRC-16, with
 * polynomial 0xA001 and start value 0xFFFF, and put the low byte's digits first.
 * crc_16_CCITT_False shifts the other way, most significant bit first, and keeps the high byte
 * first. main prints one sample result to standard error.
 */
package com.draratra.protocol;

import com.draratra.seriallib.StringUtils;

public class Verify {
    /**
     * CRC16校验
     */
    public static byte[] Make_CRC(byte[] data, int off, int groups) {
        // Works on a copy of groups bytes starting at off, so off+groups must lie within data.
        byte[] chData = new byte[groups];
        System.arraycopy(data, off, chData, 0, groups);

        int wCRCword = 0xFFFF;	//crc头
        for (int i = 0; i < groups; i++) {
            // Negative bytes are lifted by 256 so each byte enters as 0..255 rather than
            // sign-extended.
            wCRCword ^= chData[i] < 0 ? chData[i] + 256 : chData[i];
            for (int j = 0; j != 8; j++) {
                if ((wCRCword & 0x01) != 0) {
                    wCRCword >>= 1;
                    wCRCword ^= 0xA001;
                } else
                    wCRCword >>= 1;
            }
        }
        // toHexString drops leading zeros, so each branch pads to four digits with the low byte's
        // digits first; for example, 0x1234 gives "3412" and 0x0ABC gives "bc0a".
        String str_temp = Integer.toHexString(wCRCword);
        if (str_temp.length() == 1) {
            str_temp = "0" + str_temp + "00";
        } else if (str_temp.length() == 4) {
            str_temp = str_temp.substring(2, 4) + str_temp.substring(0, 2);
        } else if (str_temp.length() == 3) {
            str_temp = "0" + str_temp;
            str_temp = str_temp.substring(2, 4) + str_temp.substring(0, 2);
        } else if (str_temp.length() == 2) {
            str_temp = str_temp.substring(0, 1)
                    + str_temp.substring(1, 2) + "00";
        }
        return StringUtils.hexString2Bytes(str_temp);
    }

    /**
     * CRC16校验（整个数组）
     */
    public static byte[] Make_CRC(byte[] data) {
        // Same computation as the ranged overload over the whole array; an empty array leaves the
        // start value, giving "ffff".
        int groups = data.length;
        byte[] chData = new byte[groups];
        System.arraycopy(data, 0, chData, 0, data.length);

        int wCRCword = 0xFFFF;	//crc头
        for (int i = 0; i < groups; i++) {
            wCRCword ^= chData[i] < 0 ? chData[i] + 256 : chData[i];
            for (int j = 0; j != 8; j++) {
                if ((wCRCword & 0x01) != 0) {
                    wCRCword >>= 1;
                    wCRCword ^= 0xA001;
                } else
                    wCRCword >>= 1;
            }
        }
        String str_temp = Integer.toHexString(wCRCword);
        if (str_temp.length() == 1) {
            str_temp = "0" + str_temp + "00";
        } else if (str_temp.length() == 4) {
            str_temp = str_temp.substring(2, 4) + str_temp.substring(0, 2);
        } else if (str_temp.length() == 3) {
            str_temp = "0" + str_temp;
            str_temp = str_temp.substring(2, 4) + str_temp.substring(0, 2);
        } else if (str_temp.length() == 2) {
            str_temp = str_temp.substring(0, 1)
                    + str_temp.substring(1, 2) + "00";
        }
        return StringUtils.hexString2Bytes(str_temp);
    }

    /**
     * CRC-16/CCITT with polynomial 0x1021, MSB first and no reflection, starting from init. The
     * hex string is padded to four digits, so for example 0x0ABC gives "0ABC".
     */
    public static byte[] crc_16_CCITT_False(byte[] buffer, int offset, int length, int init) {
        byte[] bytes2 = new byte[length];
        System.arraycopy(buffer, offset, bytes2, 0, length);
        int crc = init;
        for (byte b : bytes2) {
            for (int i = 0; i < 8; i++) {
                // crc is not masked inside the loop, so bits above 15 pile up; only bit 15 is read
                // at each step, and the final mask keeps the low 16 bits.
                boolean bit = ((b >> (7 - i) & 1) == 1);
                boolean c15 = ((crc >> 15 & 1) == 1);
                crc <<= 1;
                if (c15 ^ bit) crc ^= 0x1021;
            }
        }
        crc &= 0xffff;
        return StringUtils.hexString2Bytes(String.format("%04X", crc));
    }

    public static void main(String[] args) {
        byte[] bytes = new byte[]{(byte) 0x48, (byte) 0x02, (byte) 0x1C, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0};
        // Prints the CRC of the ten sample bytes as hex.
        System.err.println(""+StringUtils.bytes2HexString(Make_CRC(bytes, 0, 10)));
        System.err.println("a = b ");
    }

    public static void test(){
        new Verify();
    }
}
