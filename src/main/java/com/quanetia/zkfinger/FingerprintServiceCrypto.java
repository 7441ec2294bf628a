/*
 * JNI binding to the zkfinger10crypto library, declaring the same core calls as
 * FingerprintService: init, extract, verify, identify, merge, the template store and setParameter.
 * It lacks the quality, license, machine-code and callback methods. Its initializer loads
 * zksensorcore first and does not catch failures. A missing library therefore fails the first use
 * of the class.
 */
package com.quanetia.zkfinger;

public class FingerprintServiceCrypto {
	public static native int init(int[] nParam);
	public static native int close();
	public static native int version(byte[] szVersion);

	public static native int extract(byte[] szImage,int nWidth, int nHeight,byte[] szTemplate,int[] nTemplateLen);

	public static native int verify(byte[] szTemplate1, byte[] szTemplate2);
	public static native int verifyId(byte[] szTemplate, String szIDGroup);

	public static native int identify(byte[] szTemplate, byte[] szIDGroup, int boundayDegree, int matchingScore);

	public static native int merge(byte[] szTemplate1, byte[] szTemplate2, byte[] szTemplate3, byte[] szTemplate);
	
	public static native int save(byte[] szTemplate, String szIDGroup);
	public static native int get(byte[] szTemplate, String szIDGroup);
	public static native int del(String szIDGroup);
	public static native int clear();
	public static native int count();
	
	public static native int setParameter(int nParaCode,int nValue);

	static {
		System.loadLibrary("zksensorcore");
		System.loadLibrary("zkfinger10crypto");
	}

}
