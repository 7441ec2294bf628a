package com.torrirel.rb_fingler_library.cmdPk.base;

import com.draratra.protocal.datapk.BasePackage;

public class OrderPackage extends BasePackage{
	public OrderPackage(){
		// Shares slot 4 and its one-byte width with the parameter and confirm packages; a frame
		// uses one of them at that position.
		super(4,1,"指令包");
	}
	/**
	 * The command bytes sent to the sensor; values must be unique, and their order in this list
	 * does not matter.
	 */
	public static class OrderPackageType{
		 public static final byte GenImg = 0x01;//GenImg 0x01 录入指纹
		 public static final byte  Img2Tz   = 0x02;//在 CharBufferA 或 CharBufferB 中生成特征，保待在 CharBufferA 或 CharBufferB
		 public static final byte Match = 0x03;//比对特征
		 public static final byte Serach = 0x04;//搜索指纹
		 public static final byte   RegModel = 0x05;//合成模板
		 public static final byte   Store = 0x06;//储存模板
		 public static final byte LoadChar = 0x07;//读出 FLASH 库中的模板到 CharBufferA
		 public static final byte   UpChar=0x08;//将 CharBufferA 中的特征文件到上位机
		 public static final byte DownChr=0x09;//上位机下载特征到特征缓冲区
		 /**
		  * Note that DownImage is 0x0B and UpImage is 0x0A, out of the order in which they are
		  * listed.
		  */
		 public static final byte DownImage = 0x0B;//下载原始指纹图像
		 public static final byte UpImage=0x0A;//上传原始图像
		 public static final byte DeletChar = 0x0C;//删除模板
		 public static final byte Empty=0x0D;//clear image_buffer
		 public static final byte SetSysPara=0x0E;//set system params
		 public static final byte ReadSysPara=0x0F;//read system params
		 public static final byte SetPwd=0x12;//set pwd
		 public static final byte  VfyPwd=0x13;//check pwd
		 public static final byte GetRandomCode=0x14;//get random code
		 public static final byte SetAddr=0x15;
		 public static final byte ReadINFpage=0x16;
		 public static final byte Port_Control=0x17;
		 public static final byte  WriteNotepad=0x18;//写记事本
		 public static  final  byte  ReadNotepad=0x19;//read notepad
		 public static final byte BurnCode=0x1A;//烧写片内 FLASH
		 public static final byte HighSpeedSearch=0x1B;//高速搜索
		 public static final byte TemplateNum=0x1D;//读模版个数
		 public static final byte ReadConList=0x1F;//读有效模版
		 public static final byte AutoLogin=0x31;//自动登录
		 public static final byte AutoSearch=0x32;//自动搜索最优指纹特征
		 public static final byte PS_ControlBLN = 0x3C;
		 public static final byte CMD_LEDControl = 0x43;
		 /**
		  * psCancel and UserCommand appear out of numeric order; check for collisions before
		  * adding a new code.
		  */
		 public static final byte psCancel=0x30;//cancel instruction
		 public static final byte UserCommand=0x1E;//user command
		 public static final byte AutoLoginStabLight=0x57;//自动登录稳定合理间隔
		 public static final byte AutoSearchWithEcho=0x58;//自动搜索带回响
		 public static final byte FlashLED=0x59;
		 public static final byte SearchResBack=0x56;//搜索结果返回验证
		 public static final byte GetEcho=0x53;//获取当前回响模式
		 public static final byte GetImageFree=0x52;//自由查询回响指纹

		public static void type(){}
	}
}
