/*
 * Process-wide static settings: the capture-only flag, which the wrapper services check before
 * each call, and the library list that FingerprintService reads once when it loads.
 */
package com.quanetia.zkfinger;

public class ZKFingerConfig
{
	private static final String SDKVersion = "2.0.3\t20200903";

	private static boolean bOnlyCapture=false;

	private static String libzkfingername="zkfinger10";

	public static void setOnlyCapture(boolean bOnlyCaptureOrNot) {
		bOnlyCapture = bOnlyCaptureOrNot;
	}

	public static boolean isOnlyCapture() {
		return bOnlyCapture;
	}

	public static void setZKFingerLibName(String libName) {
		libzkfingername=libName;
	}

	public static String getZKFingerLibName() {
		return libzkfingername;
	}
	
	/**
	 * Returns a literal equal to SDKVersion instead of the field, so both must be edited together.
	 */
	public static String version() {
		return "2.0.3\t20200903";
	}
}
