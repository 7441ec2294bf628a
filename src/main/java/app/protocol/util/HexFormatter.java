/*
 * Turns bytes into lowercase two-digit hex separated by spaces, with a trailing space; {0x0A,
 * 0xFF} gives "0a ff ".
 */
package app.protocol.util;

public class HexFormatter {
	/***
	 * 将字节数组转换成十六进制输出
	 * */
	public static String formatHex(byte[] buffer) {
		String outString = new String();
		int len = buffer.length;
		for (int i = 0; i < len; i++) {
			String temp = Integer.toHexString(buffer[i] & 0xFF);
            if(temp.length()<2){
                temp='0'+temp;
            }
			outString =outString+temp+" " ;
		}
		return outString;
	}
}
