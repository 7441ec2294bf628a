/*
 * JNI declarations for a fingerprint algorithm: template extraction, one-to-one verify, identify,
 * merge, a template store keyed by a string ID, and license queries. The static initializer runs
 * once, on the first use of the class. It tries three libraries and ignores any failure, then
 * loads the comma-separated names from ZKFingerConfig without catching errors. The library name
 * therefore has to be set before this class is first touched, and later changes have no effect.
 */
package com.quanetia.zkfinger;

public class FingerprintService
{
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
	public static native int getTemplateQuality(byte[] szTemplate);
	public static native int getTemplateLength(byte[] szTemplate);
	public static native int convertTemplate(byte[] szTemplate, byte[] newTemplate);
	public static native String getMachineCode();
	public static native int getLicenseType();

	/**
	 * Callback that native code can invoke with an int argument and that returns an int. It is
	 * registered with SetCallBack and removed with ResetCallBack.
	 */
	public interface CBInterface
	{
		public int CheckSensor(int temp);
	}

	public static native void SetCallBack(CBInterface cbJNI);
	public static native void ResetCallBack(CBInterface cbJNI);

	static {
		// Catching Throwable lets each of these three libraries be absent without failing class
		// loading.
		try { System.loadLibrary("zksensorcore"); } catch (Throwable e) {}
		try { System.loadLibrary("zkalg12"); } catch (Throwable e) {}
		try { System.loadLibrary("zkalg"); } catch (Throwable e) {}
		String szLibName=ZKFingerConfig.getZKFingerLibName();
		// The configured value "a,b" loads a then b, in that order. Parts are not trimmed, so a
		// space after a comma becomes part of the name.
		String[] szLoadLibName=szLibName.split(",");
		for(int i=0;i<szLoadLibName.length;i++) {
			System.loadLibrary(szLoadLibName[i]);
		}
	}
}
