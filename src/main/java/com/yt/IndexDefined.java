/*
 * Holds fixed byte offsets that callers use to read and write each field at a constant position in
 * a shared buffer.
 */
package com.yt;

public class IndexDefined {
	/*
	 * 缓存位置
	 */
	public static final int pcIdIndex = 0;
	public static final int logicDeviceIdIndex = 8;
	public static final int lockIdIndex = 18;	
	public static final int serverPcId = 42;
	public static final int serverOrgCode = 46;
	public static final int serverPublicKey = 50;
	
	public static final int lockSecIndex=26;
	public static final int nextOpenCodeIndex = 22;
	/**
	 * Sorted, the offsets run 0, 8, 18, 22, 26, 42, 46, 50, 114, 115, 116 and 300. The byte at 115
	 * therefore sits directly before facCode at 116.
	 */
	public static final int facCodeLen = 115;
	public static final int lockerModel = 114;
	public static final int facCode = 116;
	public static final int signIndex = 300;
}
