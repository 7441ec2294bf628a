/*
 * Static facade over the native FingerprintService calls. Almost every method first checks
 * ZKFingerConfig.isOnlyCapture and returns -1, or an empty string for the machine code, without
 * touching native code. Otherwise it passes arguments and the native result through unchanged.
 * init and free keep process-wide state: a flag that makes a repeated init a no-op, and the finger
 * limit count that init reads back from native code. free resets both. version is the exception
 * and always reaches native code.
 */
package com.quanetia.android.biometric.module.fingerprintreader;

import com.quanetia.zkfinger.FingerprintService;
import com.quanetia.zkfinger.ZKFingerConfig;

public class ZKFingerService
{
    /**
     * Set only after native init returns 0, and cleared by free.
     */
    private static boolean bInitialized = false;
    /**
     * Holds -1 until an init succeeds, and again after free.
     */
    private static int fingerLimitCount = -1;

    public static final int LIC_TYPE_HARDWARE = 0;
    public static final int LIC_TYPE_HARDWARE2 = 1;
    public static final int LIC_TYPE_SENSOR = 2;
    public static final int LIC_TYPE_LIMIT = 3;

    /**
     * Has no only-capture check, so this call goes to native code even in capture-only mode.
     */
    public static void version(byte[] arrVersion) {
        FingerprintService.version(arrVersion);
    }

    public static int init() {
        if (ZKFingerConfig.isOnlyCapture()) {
            return -1;
        }
        // A second init returns 0 without calling native init again, so the stored limit count
        // keeps its first value.
        if (bInitialized) {
            return 0;}
        // A one-element array serves as an out-parameter. Native init writes the limit count into
        // index 0, which is zeroed first.
        int[] limitcount = new int[1];
        limitcount[0] = 0;
        int ret = FingerprintService.init(limitcount);
        // State changes only on success. After a failed init bInitialized stays false, so the next
        // call tries native init again.
        if (ret == 0) {
            fingerLimitCount = limitcount[0];
            bInitialized = true;
        }
        return ret;
    }

    public static int free() {
        if (ZKFingerConfig.isOnlyCapture()) {
            return -1;
        }
        // When nothing was initialized, free returns 0 without calling native close.
        int ret = 0;
        if (bInitialized) {
            ret = FingerprintService.close();
            // The flag and count are reset whatever close returned, so a failed close still lets a
            // later init call native init.
            bInitialized = false;
            fingerLimitCount = -1;
        }
        return ret;
    }

    public static int verify(byte[] firstTemplate, byte[] secondTemplate) {
        if (ZKFingerConfig.isOnlyCapture()) {
            return -1;
        }
        return FingerprintService.verify(firstTemplate, secondTemplate);
    }

    public static int verifyId(byte[] szTemplate, String szFPID) {
        if (ZKFingerConfig.isOnlyCapture()) {
            return -1;
        }
        return FingerprintService.verifyId(szTemplate, szFPID);
    }

    /**
     * The degree and score thresholds are passed through to native identify without any range
     * check here.
     */
    public static int identify(byte[] szTemplate, byte[] szIDGroup, int boundayDegree, int matchingScore) {
        if (ZKFingerConfig.isOnlyCapture()) {
            return -1;
        }
        return FingerprintService.identify(szTemplate, szIDGroup, boundayDegree, matchingScore);
    }

    public static int merge(byte[] firstTemplate, byte[] secondTemplate, byte[] thirdTemplate, byte[] mergeTemplate) {
        if (ZKFingerConfig.isOnlyCapture()) {
            return -1;
        }
        return FingerprintService.merge(firstTemplate, secondTemplate, thirdTemplate, mergeTemplate);
    }

    public static int save(byte[] szTemplate, String szFPID) {
        if (ZKFingerConfig.isOnlyCapture()) {
            return -1;
        }
        return FingerprintService.save(szTemplate, szFPID);
    }

    public static int get(byte[] szTemplate, String szFPID) {
        if (ZKFingerConfig.isOnlyCapture()) {
            return -1;
        }
        return FingerprintService.get(szTemplate, szFPID);
    }

    public static int del(String szFPID) {
        if (ZKFingerConfig.isOnlyCapture()) {
            return -1;
        }
        return FingerprintService.del(szFPID);
    }

    public static int clear() {
        if (ZKFingerConfig.isOnlyCapture()) {
            return -1;
        }
        return FingerprintService.clear();
    }

    public static int count() {
        if (ZKFingerConfig.isOnlyCapture()) {
            return -1;
        }
        return FingerprintService.count();
    }

    /**
     * nTemplateLen is an out-parameter filled by native code; szTemplate must be allocated by the
     * caller.
     */
    public static int extract(byte[] szImage, int nWidth, int nHeight, byte[] szTemplate, int[] nTemplateLen) {
        if (ZKFingerConfig.isOnlyCapture()) {
            return -1;
        }
        return FingerprintService.extract(szImage, nWidth, nHeight, szTemplate, nTemplateLen);
    }

    public static int setParameter(int nParaCode, int nValue) {
        if (ZKFingerConfig.isOnlyCapture()) {
            return -1;
        }
        return FingerprintService.setParameter(nParaCode, nValue);
    }

    public static int getTemplateQuality(byte[] szTemplate) {
        if (ZKFingerConfig.isOnlyCapture()) {
            return -1;
        }
        return FingerprintService.getTemplateQuality(szTemplate);
    }

    /**
     * Returns an empty string in capture-only mode, because -1 does not fit the String return
     * type.
     */
    public static String getMachineCode() {
        if (ZKFingerConfig.isOnlyCapture()) {
            return "";
        }
        return FingerprintService.getMachineCode();
    }

    public static int getLicenseType() {
        if (ZKFingerConfig.isOnlyCapture()) {
            return -1;
        }
        return FingerprintService.getLicenseType();
    }

    public static int convertTemplate(byte[] inTemplate, byte[] outTemplate) {
        if (ZKFingerConfig.isOnlyCapture()) {
            return -1;
        }
        return FingerprintService.convertTemplate(inTemplate, outTemplate);
    }

    public static int getTemplateLength(byte[] szTemplate) {
        if (ZKFingerConfig.isOnlyCapture()) {
            return -1;
        }
        return FingerprintService.getTemplateLength(szTemplate);
    }

    /**
     * Reads the cached value rather than asking native code. It returns -1 in capture-only mode,
     * before a successful init, and after free.
     */
    public static int getFPLimitCount() {
        if (ZKFingerConfig.isOnlyCapture()) {
            return -1;
        }
        return fingerLimitCount;
    }
}
