/*
 * Defines the one-byte address field of protocol frames for ten extension boards and the PC,
 * twice: as enum constants read through getData, and as matching primitive constants in Address,
 * which TailProtocol compares directly against received frame bytes.
 */
package com.pririrex.protocol;

/**
 * 帧地址域定义
 */
public enum FrameAddress {
	/**
	 * 扩展板01
	 */
	extend_bord_01((byte) 0x01) ,
	extend_bord_02((byte) 0x02) ,
	extend_bord_03((byte) 0x03) ,
	extend_bord_04((byte) 0x04) ,
	extend_bord_05((byte) 0x05) ,
	extend_bord_06((byte) 0x06) , 
	extend_bord_07((byte) 0x07) , 
	extend_bord_08((byte) 0x08) , 
	extend_bord_09((byte) 0x09) ,
	
	/**
	 * The tenth board is 0x0F, not 0x0A; Address.extend_bord_10 must keep the same value.
	 */
	extend_bord_10((byte) 0x0F) , 
	
	
	/**
	 * PC机地址
	 */
	extend_bord_pc((byte) 0x6B) ,
	;

	private byte data;

	private FrameAddress(byte data) {
		this.data = data;
	}

	public byte getData() {
		return data;
	}
	
	/**
	 * 帧地址常量
	 */
	public static class Address{
		/**
		 * 扩展板
		 */
		public static final byte extend_bord_01 = 0x01;
		public static final byte extend_bord_02 = 0x02;
		public static final byte extend_bord_03 = 0x03;
		public static final byte extend_bord_04 = 0x04;
		public static final byte extend_bord_05 = 0x05;
		public static final byte extend_bord_06 = 0x06;
		public static final byte extend_bord_07 = 0x07;
		public static final byte extend_bord_08 = 0x08;
		public static final byte extend_bord_09 = 0x09;
		public static final byte extend_bord_10 = 0x0f;
				
		/**
		 * PC机地址
		 */
		public static final byte extend_bord_pc = 0x6B;
	}
}
