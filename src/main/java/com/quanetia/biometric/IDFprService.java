/*
 * JNI binding for a native fingerprint library. The static initializer loads zkidcore and then
 * IDFpr the first time the class is used, and neither load is guarded, so a missing library fails
 * class initialization. Two call styles are declared. Handle-based calls take a long hAlg that
 * init receives through a long array, and terminate takes that handle back. Handle-less calls run
 * between begin and end and are the ones ZKIDFprService uses. Results such as scores, qualities
 * and lengths come back through caller-allocated arrays.
 */
package com.quanetia.biometric;

public class IDFprService {
	static {
		// 加载C库
		System.loadLibrary("zkidcore");
		System.loadLibrary("IDFpr");
	}

	/**
	 * Template format selectors.
	 */
	public static final int ANSI_TEMPLATE = 0;
	public static final int ISO_TEMPLATE = 1;

	public static final int MAX_TEMPLATE_LEN = 1568;

	/**
	 * Error codes in the 1100s and 5001; zero means no error.
	 */
	public static final int IDFPR_E_NOERROR = 0;
	public static final int IDFPR_E_BADPARAM = 1101;			//输入参数错误
	public static final int IDFPR_E_MEMORYNOTENOUGH = 1100;		// 内存过小
	public static final int IDFPR_E_BADIMAGE = 1115;			// 图像错误
	public static final int IDFPR_E_BLANKIMAGE = 1114;			// 图像异常空白
	public static final int IDFPR_E_READONLY = 1136;			//模板只读
	public static final int IDFPR_E_NULLTEMPLATE = 1138;		//NULL空指针导致的特征异常
	public static final int IDFPR_E_FILE = 1117;				// 文件操作错误
	public static final int IDFPR_E_INIT = 1116;				// 初始化错误
	public static final int IDFPR_E_MEMORY = 1120;				// 内存分配错误
	public static final int IDFPR_E_INVALIDLICENSE = 5001;		//授权异常
	public static final int IDFPR_E_OTHER = 1122;				// 其它异常
	
	/**
	 * A separate code set in which success is 1, not 0. ZKIDFprService.imageMatch2 accordingly
	 * treats any featureExtract result other than 1 as failure.
	 */
	public static final int ERROR_PARAMETER = -1;
	public static final int ERROR_MEMORY = -2;
	public static final int ERROR_NO_MEMORY = -3;
	public static final int ERROR_NONE = 1;
	public static final int ERROR_OTHER = -9;
	
	public static final int IDFPR_E_NOTDEFINED = 1137;		//算法未定义或未初始化
	public static final int IDFPR_E_BADTEMPLATE = 1135;		//模板数据错误
	public static final int IDFPR_E_BADVALUE = 1133;		//错误的参数范围
	public static final int IDFPR_E_BADFORMAT = 1132;		//错误的数据格式

	/**
	 * ZKIDFprService passes the application Context here, which can be null.
	 */
	public native static int begin(Object obj);
	public native static int end();
	public native static int extract(long hAlg,byte[] szImage,int nWidth, int nHeight,byte[] szTemplate,int[] nTemplateLen);
	public native static int verify(long hAlg, byte[] szTemplate1, byte[] szTemplate2, float[] nScore);
	public native static int getImageQuality(long hAlg,byte[] szImage,int nWidth, int nHeight,int[] nQuality);
	
	/**
	 * Parameter values are raw bytes with an explicit size. getParameter reports its size back
	 * through the int array.
	 */
	public native static int setParameter(long hAlg,int paraCode,byte[] paraValue,int size);
	public native static int getParameter(long hAlg,int paraCode,byte[] paraValue,int[] size);
	public native static int imageMatch(byte[] szImage1, byte[] szImage2, float[] nScore);
	public native static int getQualityScore(byte[] szTemplate, byte[] eTemplate);
	public native static int featureExtract(byte templateType, byte featureFormat, byte[] image, byte[] feature);
	public native static int featureMatch(byte[] feature1, byte[] feature2, float[] nScore);
	
	public native static int getLicenseType(long hAlg);
	public native static int getVersion(byte[] szVersion);
	public native static String getSDKVersion();
	public native static int terminate(long hAlg);
	public native static int init(Object obj, long[] hAlg);

}
