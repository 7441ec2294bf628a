/*
 * Binds a native finger-vein library to Java as static methods. The methods cover finding,
 * loading, opening and closing devices, LED and beeper control, version, serial and UUID queries,
 * finger detection, feature and image capture, feature matching, and moving finger and user
 * records to and from the device. No state is kept on the Java side: each device call names its
 * target through the deviceName byte buffer. Batch matching runs as init, then one add per
 * template, then run, then release, all tied to the int id obtained through batchId. Single
 * results come back through caller-allocated arrays such as score, width or resultSize.
 */
package com.calroro;

/**
 * Every method is a static native, so JNI derives its C symbol from the package, class and method
 * names, and each underscore in a name is escaped as _1. For example, FV_InitDevice becomes
 * Java_com_calroro_BioVein_FV_1InitDevice. Renaming or moving the class or any method breaks the
 * link to the native library and raises UnsatisfiedLinkError on the first call. Changing a
 * parameter list needs the same change on the native side. Buffers marked [OUT] must be allocated
 * by the caller at the sizes the doc comments give.
 */
public class BioVein {

	static {
		// This runs once, when the class is first initialized, so the library must be loadable
		// before any FV_ method is touched. System.loadLibrary maps the name to the platform file,
		// such as libbioveinjni.so on Linux and Android, and searches the library path. If loading
		// fails, the UnsatisfiedLinkError escapes the initializer, and every later use of the
		// class fails with NoClassDefFoundError.
		System.loadLibrary("bioveinjni");
	}
	
	/******************************************************************************
	 * 说明：初始化加载设备
	 * 
	 * 参数：
	 * deviceName:设备名,数据长度最好为[DEVICE_NAME_MAX_LEN]
	 * param:参数
	 * timeout:超时,单位:Ms
	 * flag:0:导出特征	1:导出图像	2:导出特征和图像
	 * 
	 * 返回：成功返回FV_OK,失败返回错误码
	 * 
	 *****************************************************************************/
	public native static int FV_LoadingDevice(byte[] deviceName,
			byte[] param,
			int timeout,
			int flag);
	
	/******************************************************************************
	 * 说明：初始化设备
	 * 
	 * 参数：
	 * deviceName:	[IN]设备名称，缓冲大小应不小于DEVICE_NAME_MAX_LEN
	 * 
	 * 返回：成功返回FV_OK,失败返回错误码
	 * 
	 *****************************************************************************/
	public native static int FV_InitDevice(byte[] deviceName);

	/******************************************************************************
	 * 说明：删除一个设备
	 * 
	 * 参数：
	 * deviceName:	[IN]设备名称，缓冲大小应不小于DEVICE_NAME_MAX_LEN
	 * 
	 * 返回：成功返回FV_OK,失败返回错误码
	 * 
	 *****************************************************************************/
	public native static int FV_RemoveDevice(byte[] deviceName);
	
	/******************************************************************************
	 * 说明：查找计算机系统中存在的设备
	 * 
	 * 参数：
	 * deviceName:除去EOF的字符个数必须为19，若不足请补0或者空格，10倍宽必须为0,或存在设备字符串（必须是'!'结尾）
	 * 
	 * 返回：	<0:错误号或者字符串长度小于19
	 * 		==0:无设备
	 * 		>0:当前存在的设备个数
	 * 
	 *****************************************************************************/
	public native static int FV_EnumDevice(byte[][] deviceName);
	
	/******************************************************************************
	 * 说明：打开通讯端口
	 * 
	 * 参数：
	 * deviceName:		[IN]设备名称，缓冲大小应不小于DEVICE_NAME_MAX_LEN
	 * funCallBackPtr:	[IN]回调函数指针,且回调函数需要一直存在
	 * 
	 * 返回：成功返回FV_OK,失败返回错误码
	 * 
	 *****************************************************************************/
	public native static int FV_OpenDevice(byte[] deviceName,int funCallBackPtr);
	
	/******************************************************************************
	 * 说明：关闭通讯端口
	 * 
	 * 参数：
	 * deviceName:		[IN]设备名称，缓冲大小应不小于DEVICE_NAME_MAX_LEN
	 * 
	 * 返回：成功返回FV_OK,失败返回错误码
	 * 
	 *****************************************************************************/
	public native static int FV_CloseDevice(byte[] deviceName);

	/******************************************************************************
	 * 说明：写LED及蜂鸣器
	 * 
	 * 参数：
	 * deviceName:		[IN]设备名称，缓冲大小应不小于DEVICE_NAME_MAX_LEN
	 * flag:			[IN]0		关掉LED和蜂鸣器
	 * 						1		开启红色LED，关闭蜂鸣器
	 * 						2		开启绿色LED，关闭蜂鸣器
	 * 						3		关闭LED，开启蜂鸣器
	 * 						其它	LED和蜂鸣器都为开
	 * ledTime:		[IN]flag低2位非0时表示LED开启时间，单位为毫秒（0无效）
	 * 						当LED和蜂鸣器都开启的时候，蜂鸣器为红色LED的闪烁时间
	 * 						当flag==0时，ledTime为绿灯的延时关闭时间
	 * beepTime: 		[IN]flag=3时的蜂鸣器时间
	 * 
	 * 返回：成功返回FV_OK,并且接口是非阻塞的，失败返回错误码
	 * 
	 *****************************************************************************/
	public native static int FV_SetLedBeep(byte[] deviceName, short flag, int ledTime, int beepTime);

	/******************************************************************************
	 * 说明：取当前SDK版本号
	 * 
	 * 参数：
	 * versionInfo:		[OUT]SDK版本信息（必须大于等于FV_SDK_VERSION_LEN大小）
	 * 
	 * 返回：成功返回FV_OK,失败返回错误码
	 * 
	 *****************************************************************************/
	public native static int FV_GetSdkVersion(byte[] versionInfo);

	/******************************************************************************
	 * 说明：取设备版本（或设备固件版本）
	 * 
	 * 参数：
	 * deviceName:		[IN]设备名称，缓冲大小应不小于DEVICE_NAME_MAX_LEN
	 * versionInfo:		[OUT]设备版本信息（必须大于等于FV_DEV_VERSION_LEN大小）
	 * delay:			[IN]通讯超时时间
	 * 
	 * 返回：成功返回FV_OK,失败返回错误码
	 * 
	 *****************************************************************************/
	public native static int FV_ReadDevVersion(byte[] deviceName, byte[] versionInfo, int delay);

	/******************************************************************************
	 * 说明：取设备序列号
	 * 
	 * 参数：
	 * deviceName:		[IN]设备名称，缓冲大小应不小于DEVICE_NAME_MAX_LEN
	 * sn:				[OUT]这个序列号必须>=FV_DEV_SERIAL_LEN（32为字节的HASH数)
	 * 
	 * 返回：成功返回FV_OK,失败返回错误码
	 * 
	 *****************************************************************************/
	public native static int FV_GetDevSerialNum(byte[] deviceName, byte[] serialNum);

	/******************************************************************************
	 * 说明：检测手指放置状态
	 * 
	 * 参数：
	 * deviceName:		[IN]设备名称，缓冲大小应不小于DEVICE_NAME_MAX_LEN
	 * pressStatus:		[OUT]返回手指放置状态
	 * 
	 * 返回：成功返回FV_OK,失败返回错误码
	 * 
	 *****************************************************************************/
	public native static int FV_FingerDetect(byte[] deviceName,byte[] pressStatus);
	
	/******************************************************************************
	 * 说明：取特征
	 * 
	 * 参数：
	 * deviceName:	[IN]  取当前端口的设备类型
	 * feature:	[OUT] 如果进行特征比较，请保证输出缓存大小>=FV_FEATURE_DATA_MAX_SIZE * 2
	 * timeout: 	[IN]  取图像的超时时间
	 * 返回：<=0:没有或者无法用该传感器取到特征，>0：成功，feature的正确长度
	 * 
	 *****************************************************************************/
	public native static int FV_GrabFeature(byte[] deviceName, byte[] feature,int timeout);
	
	/******************************************************************************
	 * 说明：取特征，同时取图像
	 * 
	 * 参数：
	 * deviceName:	[IN]  取当前端口的设备类型
	 * feature:	[OUT] 如果进行特征比较，请保证输出缓存大小>=FV_FEATURE_DATA_MAX_SIZE * 2
	 * image： [OUT]	 输出图像缓存大小必须>=(width的宽度+256)*height
	 * timeout: 	[IN]  取图像的超时时间
	 * 
	 * 返回：<=0:没有或者无法用该传感器取到图像或者特征，>0：成功，feature的正确长度
	 * 
	 *****************************************************************************/
	public native static int FV_GrabFeatureAndImage(byte[] deviceName, byte[] feature,
					byte[] image, long[] timeStamp, int[] width, int[] height, int timeout,
					short[] quality);
	
	/******************************************************************************
	 * 说明：取图像
	 * 
	 * 参数：
	 * deviceName:	[IN]  取当前端口(找到的第一个)的设备类型
	 * 返回：<=0:没有或者无法用该传感器取到图像，>0：成功
	 * 
	 *****************************************************************************/
	public native static int FV_GrabImage(byte[] deviceName, byte[] image, long[] timeStamp, 
			int[] width, int[] height);
	
	/******************************************************************************
	 * 说明：从图像提取特征
	 * 
	 * 参数：
	 * image:			[IN]灰度图象内存地址
	 * feature:			[OUT]这个特征必须>=FV_FEATURE_DATA_MAX_SIZE大小
	 * width:			[IN]图象宽度
	 * height:			[IN]图象高度
	 * 输出特征bRet[FV_RET_POS]  标识成功失败，bRet[FV_RET_VALUE_POS]返回图像灰度平均值
	 * 返回：大于0为特征长度，否则为错误码
	 * 
	 *****************************************************************************/
	public native static int FV_ExtractFeature(byte[] image, byte[] feature,
			int width, int height ,byte[] result,int rotateMask);

	/******************************************************************************
	 * 说明：特征比较
	 * 
	 * 参数：
	 * feature1:		[IN]特征1
	 * feature2:		[IN]特征2
	 * length:			[IN]特征的字节数
	 * score:			[OUT]比较分数  int[0]高字节等于FV_SCORE_MAGIC,低字节为返回score
	 * 
	 * 
	 * 返回：成功返回FV_OK,失败返回错误码
	 * 
	 *****************************************************************************/
	public native static int FV_MatchFeature(byte[] feature1, byte[] feature2, int length1,
			int length2, int rotateMask, int[] score,byte[] result,int[] resultSize);

	/******************************************************************************
	 * 说明：特征比较
	 * 
	 * 参数：
	 * segment1:			[IN]特征
	 * segment1Length:		[IN]特征的字节数
	 * segment2:			[IN]特征
	 * segment2Length:		[IN]特征的字节数
	 * segment3:			[IN]特征
	 * segment3Length:		[IN]特征的字节数
	 * matchMode:			[IN]匹配模式,
	 * score1:			[OUT]比较分数
	 * score2:			[OUT]比较分数
	 * 
	 * 返回：成功返回FV_OK,失败返回错误码
	 * 
	 *****************************************************************************/
	public native static int FV_MatchFeatureEx(byte[] segment1, byte[] segment2, 
			int segment1Length, byte[] segment3, int segment2Length, int segment3Length,
			int matchMode, int[] score1, int[] score2);

	/******************************************************************************
	 * 说明：批量指静脉库特征比较初始化,初始化并分配需求的内存
	 * 
	 * 参数：
	 * pBatchId:			[IN][OUT]用于进行批量比较的句柄ID
	 * count:			[IN]预估需要进行比较的比较个数(一到两个个2K空间)
	 * score:			[IN]得分
	 * rotateMask:		[IN]比较模式
	 * 
	 * 返回：成功返回FV_OK,失败返回错误码
	 * 
	 *****************************************************************************/
	public native static int FV_BatchMatchInit(int[] batchId, int count, int score, int rotateMask);

	/******************************************************************************
	 * 说明：循环往pBatchID加批量比较指静脉库
	 * 
	 * 参数：
	 * batchId:			[IN]批量比较句柄ID
	 * idx:				[IN]指静脉库存放的索引位置
	 * result:			[IN]期望得分
	 * template1:		[IN]指静脉模板
	 * length:			[IN]模板长度
	 * 
	 * 返回：成功返回FV_OK,失败返回错误码
	 * 
	 *****************************************************************************/
	public native static int FV_BatchMatchAddFinger(int batchId, int idx, byte[] result,
			byte[] template1, int length);	

	/******************************************************************************
	 * 说明：批量比较指静脉库
	 * 
	 * 参数：
	 * batchId:			[IN]批量比较指静脉库ID
	 * feature:			[IN]指静脉特征
	 * length:			[IN]指静脉特征长度
	 * idx:				[IN]指静脉库存放的索引位置,byte[0] = -255，表示地址成功
	 * score:			[IN]得分
	 * result:			[IN]内存池(字节数可大于期望得分)
	 * resultSize:		[IN]内存池的大小,blen[0]表示比较后得到达到期望得分的个数,blen[1]表示成功比较的比较结果的大小
	 * 
	 * 返回：成功返回FV_OK,失败返回错误码
	 * 
	 *****************************************************************************/
	public native static int FV_BatchMatchRun(int batchId, byte[] feature, int length,
			int[] idx, int[] score, byte[] result, int[] resultSize);
	/******************************************************************************
	 * 说明：批量比较指静脉释放句柄，释放设置的内存
	 * 
	 * 参数：
	 * batchId:			[IN]批量比较指静脉库ID
	 * 
	 * 返回：成功返回FV_OK,失败返回错误码
	 * 
	 *****************************************************************************/
	public native static int FV_BatchMatchRelease(int batchId);
	/******************************************************************************
	 * 说明：硬件加速的相似特征比较，并且特征首次生成的字节为0
	 * 
	 * 参数：
	 * feature1:		[IN]特征1
	 * feature2:		[IN]特征2
	 * length:			[IN]特征的字节数
	 * isSameFeature:	[OUT]相同特征
	 * 
	 * 返回：成功返回FV_OK,失败返回错误码
	 * 
	 *****************************************************************************/
	public native static int FV_DeviceMatch(byte[] feature1, byte[] feature2,
			int length, byte[] isSameFeature);
	/******************************************************************************
	 * 说明：特征比较
	 * 
	 * 参数：
	 * feature:		[IN]特征
	 * length:		[IN]特征的字节数
	 * fileCount:	[IN]库文件个数
	 * isSameFeature:	[OUT]是否相同（表示相同）
	 * 
	 * 返回：成功返回FV_OK,失败返回错误码
	 * 
	 *****************************************************************************/
	public native static int FV_IsSameFinger(byte[] feature, byte[] fileName,
			int length, int filePathLen);

	/******************************************************************************
	 * 说明：特征比较
	 * 
	 * 参数：
	 * feature:		[IN]特征
	 * length:		[IN]特征的字节数
	 * fileCount:		[IN]库文件个数
	 * matchIndex:		[OUT]如果存在相同说明是第几个库的，同时返回得分
	 * 
	 * 返回：成功返回FV_OK,失败返回错误码
	 * 
	 *****************************************************************************/
	public native static int FV_DirectMatch(byte[] feature, int length,int fileCount,int[] matchIndex);

	/******************************************************************************
	 * 说明：将规定个数的指静脉上传到设备，这里上传的流水号为规定个数
	 * 
	 * 参数：
	 * deviceName:		[IN]端口号
	 * fingerIdx:		[IN]需要上传数据的位置索引
	 * fileCount:*		[IN]需要上传数据的指静脉的个数，后面的参数都是指针
	 * result:			[IN]上传索引
	 * 
	 * 返回：成功返回FV_OK,失败返回错误码
	 * 
	 *****************************************************************************/
	public native static int FV_UploadFingerList(byte[] deviceName,
			int[] fingerIndex, int fileCount, int[] result);
	
	/******************************************************************************
	 * 说明：将指静脉上传到设备
	 * 
	 * 参数：
	 * deviceName:		[IN]端口号
	 * isDevice:		[IN]是设备指静脉数据，不进行分包
	 * feature:		[IN]需要上传数据地址信息，不能为空
	 * length:		[IN]数据长度
	 * fingerIdx:		[IN]索引位置，设备内部会覆盖
	 * result:			[IN]返回上传的地址
	 * 
	 * 返回：成功返回FV_OK,失败返回错误码
	 * 
	 *****************************************************************************/
	public native static int FV_UploadFinger(
			byte[] deviceName, int fingerIndex, byte[] featureData, 
			byte[] verifyData, byte[] registerData, byte[] result);
	
	/******************************************************************************
	 * 说明：计算机获取指静脉（这里只是返回地址）
	 * 
	 * 参数：
	 * deviceName:	   [IN]端口号
	 * fingerMsg:     [IN]用户信息
	 * length:		   [IN]长度
	 * fileIndex:	   [IN]文件索引
	 * result:		   [OUT]指静脉数据
	 * 
	 * 返回：成功返回FV_OK,失败返回错误码
	 * 
	 *****************************************************************************/
	public native static int FV_DownloadFinger(byte[] deviceName,int length,
			byte[] fingerMsg,int fileIndex,int bufferSize,byte[] featureData);

	/******************************************************************************
	 * 说明：删除设备中的指静脉
	 * 
	 * 参数：
	 * deviceName:		[IN]端口号
	 * isAll:			[IN]是设备指静脉数据
	 * fingerPath:		[IN]需要删除数据地址
	 * length:			[IN]数据长度
	 * 
	 * 返回：成功返回FV_OK,失败返回错误码
	 * 
	 *****************************************************************************/
	public native static int FV_DeleteFinger(byte[] device, int isAll, int index);
	
	/******************************************************************************
	 * 说明：将用信息添加到设备
	 * 
	 * 参数：
	 * deviceName:		[IN]端口号
	 * userName:		[IN]用户名
	 * uid:				[IN]用户ID，用户的唯一性
	 * privetage:		[IN]用户权限
	 * fingerIdx:		[IN]索引位置
	 * 
	 * 返回：成功返回FV_OK,失败返回错误码
	 * 
	 *****************************************************************************/
	public native static int FV_UploadUser(byte[] device, byte[] userName, 
			byte[] uid, byte[] privetage, byte[] status, byte[] result);

	/******************************************************************************
	 * 说明：下载用户信息
	 * 
	 * 参数：
	 * deviceName:		[IN]端口号
	 * username:		[IN]用户名
	 * user_Uid:		[IN]用户ID
	 * privilege:		[IN]用户权限
	 * index:			[IN]索引位置
	 * 
	 * 返回：成功返回FV_OK,失败返回错误码
	 * 
	 *****************************************************************************/
	public native static int FV_DownloadUser(byte[] deviceName, 
			byte[] username, byte[] userUid, byte privilege, byte status, byte[] userIndex);
	
	
	/******************************************************************************
	 * 说明：将用信息添加到设备
	 * 
	 * 参数：
	 * deviceName:		[IN]端口号
	 * feature:			[IN]特征
	 * fingerName:		[IN]对应的用户名
	 * result:			[IN]查找结果
	 * 
	 * 返回：成功返回FV_OK,失败返回错误码
	 * 
	 *****************************************************************************/
	public native static int FV_DownloadMatch(byte[] deviceName, 
			byte[] feature, int blen, int precision, int[] result);

	
	/******************************************************************************
	 * 说明：设置设备的参数
	 * 
	 * 参数：
	 * deviceName:		[IN]端口号
	 * param:			[IN]需要设置的参数，必须是FV_SET_PARA结构体
	 * 
	 * 返回：成功返回FV_OK,失败返回错误码
	 * 
	 *****************************************************************************/
	public native static int FV_SetDevParam(byte[] deviceName, byte[] param);

	/******************************************************************************
	 * 说明：取设备的参数，必须是FV_SET_PARA结构体
	 * 
	 * 参数：
	 * deviceName:	[IN]端口号
	 * param:		[OUT]设备参数(缓冲区必须 >= sizeof(FV_SET_PARA)大小)
	 * 
	 * 返回：成功返回FV_OK,失败返回错误码
	 * 
	 *****************************************************************************/
	public native static int FV_GetDevParam(byte[] deviceName, byte[] param);
	
	/******************************************************************************
	 * 说明：设置设备连接鉴权签名
	 * 
	 * 参数：
	 * deviceName:	[IN]端口号
	 * param:		[IN]签名数据
	 * length:		[IN]签名长度
	 * 返回：成功返回FV_OK,失败返回错误码
	 * 
	 *****************************************************************************/
	public native static int FV_SetDevSign(byte[] deviceName, byte[] sign, int signLength);
	
	/******************************************************************************
	 * 说明：取设备连接鉴权签名
	 * 
	 * 参数：
	 * deviceName:	[IN]端口号
	 * param:		[OUT]签名数据
	 * length:		[OUT]签名长度
	 * 返回：成功返回FV_OK,失败返回错误码
	 * 
	 *****************************************************************************/
	public native static int FV_GetDevSign(byte[] deviceName,byte[] param,short[] length);
	
	/******************************************************************************
	 * 说明：取设备的参数，必须是FV_SET_PARA结构体
	 * 
	 * 参数：
	 * deviceName:	[IN]端口号
	 * uuid:		[OUT]设备参数(缓冲区必须 >= sizeof(FV_SET_PARA)大小)
	 * uuidLength:	[OUT]设备参数
	 * type:		[IN] 默认为1
	 * 返回：成功返回FV_OK,失败返回错误码
	 * 
	 *****************************************************************************/
	public native static int FV_ReadUUID(byte[] deviceName, byte[] uuid, short[] uuidLength, int type);
}
