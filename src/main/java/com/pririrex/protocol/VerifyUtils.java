package com.pririrex.protocol;

public class VerifyUtils {
	
	private static int POLY = 0x1021;

	/**
	 * 对某一段数组中的数据进行校验
	 * 
	 * @param data 待校验数据
	 * @param end 结束下标（包含）
	 * @param start 起始下标
	 * @param seed 初始值
	 * @return 两字节校验值，低位在前
	 */
	public static byte[] CRC_16(byte[] data, int end, int start, int seed) {
		// CRC-16 with polynomial 0x1021, processed MSB first. Any seed can be passed; callers here
		// use 255.
		int crc_out = seed;

		try {
			for (int i = start; i <= end; i++) {
				// A negative byte sign-extends above bit 15. The 0xffff mask after each bit step
				// clears those bits again.
				crc_out = crc_out ^ (data[i] << 8);
				for (int j = 0; j < 8; j++) {
					if ((crc_out & 0x8000) != 0)
						crc_out = (crc_out << 1) ^ POLY;
					else
						crc_out = (crc_out << 1);
					crc_out = crc_out & 0xffff;
				}
			}
			byte[] b = new byte[2];
			b[0] = (byte) (crc_out & 0xff);
			b[1] = (byte) ((crc_out >> 8) & 0xff);
			return b;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new byte[0];
	}
	
	/**
	 * Reads the bytes big-endian, weighting byte i by (b.length - 1 - i) * 8 bits, so the last
	 * byte is the least significant. Only the low 32 bits of the value are returned.
	 */
	public static int byte2Int(byte[] b) {
		long s = 0;
		for(int i = b.length - 1 ; i >= 0 ; i --){
			s += ( (long) (b[i] & 0xff) << ( ( b.length - 1 - i) * 8 ));
		}
		return (int) s;
	}
	
	public static void main(String[] args) {
		byte[] b = StringUtils.hexString2Bytes("AA050101002777");
		byte[] crc = VerifyUtils.CRC_16(b, b.length - 3, 1, 255);
		System.err.println("crc " + StringUtils.bytes2HexString(crc));
		
	}
}
