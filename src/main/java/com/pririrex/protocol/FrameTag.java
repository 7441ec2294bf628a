package com.pririrex.protocol;

/**
 * 帧标记
 */
public class FrameTag {
	/**
	 * 主设备标志
	 */
	public static final byte master = (byte)0xAA;
	/**
	 * 从设备标志
	 */
	public static final byte slave = (byte)0x55;	
}
