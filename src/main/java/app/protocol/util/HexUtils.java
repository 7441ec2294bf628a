/*
 * Conversions between bytes, hex text and integers for the protocol code. hexToBytes decodes hex
 * pairs, and longToBytes builds on it to left-pad a long to a fixed byte width. bytesToHex
 * converts in the other direction, producing uppercase. randomDigits supplies the random sequence
 * numbers used in packets.
 */
package app.protocol.util;

import java.util.Random;

public class HexUtils {
    /**
     * byte[]转换为字符串
     *
     * @param bytes 被转换的字节数组
     * @param fromIndex 起始位（包含）
     * @param endIndex 结束位（不包含）
     * @return 转换后的hex字符串
     */
    public static String bytesToHex(byte[] bytes, int fromIndex, int endIndex) {
        // Returns null for a null or empty array, a negative index or an endIndex past the end; a
        // fromIndex above endIndex gives an empty string.
        if( bytes        == null ) return null;
        if( bytes.length <= 0    ) return null;
        if( fromIndex    <  0    ) return null;
        if( endIndex     <  0    ) return null;
        if( endIndex     >  bytes.length ) return null;
        String s = "";
        for(int i = fromIndex; i < endIndex; ++i) {
            // The high nibble comes from an unsigned shift and a mask, so byte 0xA5 gives 'A' and
            // then '5'.
            s +=	"" + "0123456789ABCDEF".charAt(0xf & bytes[i] >>> 4) +
                    "0123456789ABCDEF".charAt(0xf & bytes[i] & 0xf);
        }
        return s;
    }
    /**字符串转换为byte数组*/
    public static byte[] hexToBytes(String hex)
    {
        if( hex == null    ) return null;
        if( hex.equals("") ) return null;
        if( hex.equals("") ) return null;
        // Odd-length input returns null. A character outside 0-9 and A-F makes indexOf return -1,
        // and that pair decodes to 0xFF.
        if( hex.length()%2 !=0 ) return null;
        hex = hex.toUpperCase();
        int len = (hex.length()/2);
        byte[] result = new byte[len];
        char[] ac = hex.toCharArray();
        for(int i = 0; i < len; ++i)
        {
            // The high digit is shifted left four bits and ORed with the low digit, so "3C" gives
            // 3<<4 | 12 = 0x3C.
            int k = 0xFFFFFFFF & ( (byte)0xFF & (byte)HEX_STRING.indexOf(ac[i*2+0]) ) << 4;
            int l = 0xFFFFFFFF & ( (byte)0xFF & (byte)HEX_STRING.indexOf(ac[i*2+1]) ) << 0;
            result[i] = (byte) (k | l);
        }
        return result;
    }
    public final static String HEX_STRING = "0123456789ABCDEF";
    //每两个字符为一组, 取每组的第二个字符
    public static String decodeInterleaved(String code) {
        StringBuffer sb1 = new StringBuffer();
        String evenbit = "";//当前组已取的字符

        String[] temp = new String[code.length() / 2];

        //按两个字符分组, 组之间用逗号分隔
        for (int j = 0; j < code.length(); ) {
            evenbit = evenbit + code.charAt(j);
            j++;
            if (j % 2 == 0) {

                temp[j / 2 - 1] = evenbit;
                System.out.println(temp[j / 2 - 1]);

                sb1.append(temp[j / 2 - 1] + ",");
                evenbit = "";
            }
        }


        //进行转换
        String buff = sb1.toString();
        StringBuffer value = new StringBuffer();
        String[] buf_value = buff.split(",");

        //每组取第二个字符
        String v = "";
        for (int k = 0; k < buf_value.length; k++) {
            v = buf_value[k];
            value.append(v.charAt(1));
        }
        return value.toString();
    }
    /**
     * Lowest byte first, so 0x12345678 gives {0x78, 0x56, 0x34, 0x12}.
     */
    public static byte[] intToLittleEndianBytes(int value){
        byte b0 = (byte)(value & 0xff);
        byte b1 = (byte)((value >> 8)  & 0xff);
        byte b2 = (byte)((value >> 16) & 0xff);
        byte b3 = (byte)((value >> 24) & 0xff);
        return new byte[]{b0,b1,b2,b3};
    }
    /** bytes[]有长度限制, 使用长整形
     * @param key
     * @param len 输出长度
     * @return 超出长度时返回null
     */
    public static byte[] longToBytes(long key, int len)
    {
        // Pads to an even digit count, then prepends zero bytes up to len; 0x1234 with len 4 gives
        // {0,0,0x12,0x34}, and with len 1 it gives null.
        String tmp = Long.toHexString(key).toUpperCase();
        if( tmp.length()%2 != 0 ) tmp = "0" + tmp;
        byte[] dst = hexToBytes(tmp);
        if( dst.length > len ) return null;
        while( dst.length < len )
        {
            tmp = "00" + tmp;
            dst = hexToBytes(tmp);
        }
        return dst;
    }

    /**
     * Each digit is drawn from 1-9, so there is no leading zero and the result has exactly
     * digitCnt digits; 8 gives a value from 11111111 to 99999999.
     */
    public static long randomDigits(int digitCnt)
    {
        StringBuffer sb1 =new StringBuffer("123456789");
        StringBuffer sb2 =new StringBuffer();
        Random rd=new Random();
        int len = sb1.length();
        for(int i=0; i<digitCnt; i++)
        {
            sb2.append(sb1.charAt(rd.nextInt(len)));
        }
        return Long.valueOf(sb2.toString());
    }
}
