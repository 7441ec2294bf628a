package com.quanetia.android.biometric.module.fingerprint;

/**
 * Timeouts in milliseconds, command codes, sub-codes and status bytes used to talk to the
 * fingerprint module.
 */
final class FingerprintCommand {

	// timeout when data convey frequently
	public static final int TIMEOUT_SEND = 500;
	// timeout when just control short packet. eg. wakeup. sleep. restore ...
	public static final int TIMEOUT_CONTROL = 100;
	// timeout when retrieve package while normal running
	public static final int TIMEOUT_COMMON = 2000;
	// timeout when command execute under all status,maybe long time to retrieve package
	public static final int TIMEOUT_LONGTIME = 3000;
	// timeout when retrieve package while now not running,so cann't waitting too long
	public static final int TIMEOUT_MINIDATA = 200;
	// timeout when retrieve package while now executing vein verification,so need waitting enough time
	public static final int TIMEOUT_LARGEDATA = 10000;

	// ================== command type =============================;
	// download task
	public static final byte CMD_SCAN_IMAGE_X = (byte)0x83; // copy from master data storage
	public static final byte CMD_SCAN_TEMPLATE = (byte)0xFC; //
	public static final byte CMD_VER_FEATURE = 0x20;
	// stop download task
	public static final byte CMD_CANCEL_OP = 0x78; //
	// set para
	public static final byte CMD_SYS_WP = 0x11; // write para
	public static final byte CMD_SYS_SP = 0x12; // set para
	public static final byte CMD_SYS_RP = 0x13; // read para
	public static final byte CMD_SYS_STATUS = 0x14; //
	public static final byte CMD_FP_STATUS = 0x15; //
	// sleep or wakeup
	public static final byte CMD_WAKEUP = (byte)0x99; // wakeup
	public static final byte CMD_SLEEP = (byte)0x98; // sleep
	// restart
	public static final byte CMD_RESET = (byte)0xD0; // software reset

	// ======================== CMD_SYS_* & CMD_FP_* 的子命令 ================
	public static final byte CODE_SYS_WORKMODE = 0x50; // work mode
	public static final byte CODE_SYS_TEMPLATE_FMT = 0x51; // template format
	public static final byte CODE_SYS_TIMEOUT = 0x62; // 无操作超时设置
	public static final byte CODE_SYS_FIRMWARE_VER = 0x6E; // 查询固件版本
	public static final byte CODE_SYS_ALGVER = (byte)0xAA; // 查询算法版本
	public static final byte CODE_SYS_SLEEP_MODE = (byte)0xA5; // 休眠模式

	// ==================== dtl head status =======================
	public static final byte STATUS_HAVE_FP = 0x62; // whether have finger

	// ==================== ack * status ================================;
	public static final byte STATUS_ACK_NOERROR = 0x00;// no error
	public static final byte STATUS_ACK_NODATA = 0x63; // can not find, no data
	public static final byte STATUS_ACK_SUCCESS = 0x61; // success
	public static final byte STATUS_ACK_ERRORDATA = (byte)0x82; // DL data error
	public static final byte STATUS_ACK_CORRECTDATA = (byte)0x83; // DL data
	// correct
	public static final byte STATUS_ACK_NOPRESS = 0x69;// no press
	public static final byte STATUS_ACK_NOPREPARE = 0x6d;//

	// =============== download file type ========================
	public static final byte MD_UPDATE_FW = 0x72; // update firmware
	public static final byte MD_GET_VER_RESULT = (byte)0x90; // version result

	public static final byte MD_UPLOAD_TMP = (byte)0x93; // upload fp template
	public static final byte MD_ENROLL_SCAN = (byte)0x88; // enroll mode scan
															// finger

	// =======================head size================================;
	public static final int HEAD_SIZE = 13;

	// =================================================;
	public static final int MAX_TRY_CNT = 3; // retry while send fail
	public static final int MAX_DATA_LENGTH = 16384;
	/**
	 * MAX_PACKET_LENGTH is eight times MAX_DATA_LENGTH, 131072 against 16384 bytes.
	 */
	public static final int MAX_PACKET_LENGTH = 131072;
	public static final int MIN_DATA_LEN = 1024;
	public static final int DEF_PACKET_LEN = 16384;
	public static final int MAX_SEND_PACKET_SIZE = 2048;

	// =============== match module =============;
	public static final int WORKMODE_VERIFY = 48;
	public static final int WORKMODE_SCANIMAGE = 49;
	public static final int WORKMODE_SCANTEMPLATE = 50;

}
