/*
 * Defines the one-byte command field of protocol frames twice: as enum constants carrying a byte
 * and a description, and as primitive constants in Cmd. TailProtocol matches the command byte of
 * each received frame against Cmd to pick a result type, and VersionCmd puts Cmd.read_version into
 * an outgoing frame, so the two sets must carry identical bytes.
 */
package com.pririrex.protocol;

/**
 * 帧命令域定义
 */
public enum FrameCmd {
	/**
	 * 读扩展板状态
	 */
	read_status((byte) 0x01 , "读状态") , 
	/**
	 * 扩展板输出控制
	 */
	extend_bord_control((byte) 0x02 , "扩展板输出控制") ,
	/**
	 * 接口板输出控制
	 */
	interface_bord_control((byte) 0x03 , "接口板输出控制") ,
	/**
	 * 读主板温湿度
	 */
	read_temp_humidity((byte) 0x04 ,"读温湿度 读主板上的温湿度") , 
	/**
	 * 串口复位
	 */
	serial_reset((byte) 0x05 ,"串口复位命令\t主板备用继电器口做的串口复位电脑") , 
	/**
	 * PC机不用
	 */
	read_main_lock_status((byte) 0x06 ,"获取主锁状态\tpc机不用作，在0x01命令中") , 
	/**
	 * 绑定ID
	 */
	bind_ID((byte) 0x07 ,"绑定ID命令\t采用TEA算法用(国密算法待定)") , 
	/**
	 * TEA开锁
	 */
	tea_open_lock((byte) 0x08 ,"TEA开锁命令\t采用TEA算法用(国密算法待定)") , 
	/**
	 * 获取版本
	 */
	read_version((byte) 0x09 ,"读版本号命令\t见说明") , 
	/**
	 * 准备绑定
	 */
	ready_bind((byte)0x20 , "准备绑定命令"),
	/**
	 * 开始绑定
	 */
	start_bind((byte)0x21 , "开始绑定ID命令：（静态模式）"),
	/**
	 * 加密通讯
	 */
	encrypt_test((byte)0x22 , "加密通讯测试："),
	/**
	 * 读静态密码
	 */
	read_static_close_code((byte)0x23, "读静态闭锁码"),
	/**
	 * 静态开锁
	 */
	static_open_luck((byte)0x24, "静态开锁："),
	/**
	 * 设置动态模式
	 */
	set_activi_mode((byte)0x25, "设置动态模式"),
	/**
	 * 获取时间口令
	 */
	temporary_identity((byte)0x26, "临时身份码及时间"),
	/**
	 * 动态开锁
	 */
	active_open_luck((byte)0x27, "动态开锁命令"),
	/**
	 * 动态开锁调试
	 */
	active_open_luck_debug((byte)0x28, "动态开锁调试命令"),
	/**
	 * 隔离门板
	 */
	isolationgate_luck_switch ((byte) 0x0B , "防控门控制开关"),			

	/**
	 * Ends the constant list; a new command also needs the same byte in Cmd, since received frames
	 * are matched against Cmd, not against this enum.
	 */
	;
	
	private FrameCmd(byte data ,String detail) {
		this.data = data;
		this.detail = detail ;
	}
	
	private byte data;
	
	/**
	 * Descriptive text from the constructor; getData returns only the byte, not this text.
	 */
	private String detail ;
	
	public byte getData() {
		return data;
	}
	
	/**
	 * Primitive copies of the enum bytes; as compile-time constants they compare with == against
	 * raw bytes such as bs[3] in TailProtocol.createProtocal1.
	 */
	public static class Cmd{
		public static final byte read_status = 0x01 ;
		public static final byte extend_bord_control = 0x02 ;
		public static final byte interface_bord_control = 0x03 ;
		public static final byte read_temp_humidity = 0x04 ;
		public static final byte serial_reset = 0x05 ;
		public static final byte read_main_lock_status = 0x06 ;
		public static final byte bind_ID = 0x07 ;
		public static final byte tea_open_lock = 0x08 ;
		public static final byte read_version = 0x09 ;
		/**
		 * 隔离门板
		 */
		public static final byte isolationgate_luck_switch = 0x0B ;	
		/**
		 * 准备绑定
		 */
		public static final byte ready_bind = 0x20;
		/**
		 * 开始绑定
		 */
		public static final byte start_bind = 0x21;
		/**
		 * 加密通讯
		 */
		public static final byte encrypt_test = 0x22;
		/**
		 * 读静态密码
		 */
		public static final byte read_static_close_code =  0x23;
		/**
		 * 静态开锁
		 */
		public static final byte static_open_luck = 0x24;
		/**
		 * 设置动态模式
		 */
		public static final byte set_activi_mode = 0x25;
		/**
		 * 获取时间口令
		 */
		public static final byte temporary_identity = 0x26;
		/**
		 * 动态开锁
		 */
		public static final byte active_open_luck =  0x27;
		/**
		 * 动态开锁调试
		 */
		public static final byte active_open_luck_debug = 0x28;
	}
}
