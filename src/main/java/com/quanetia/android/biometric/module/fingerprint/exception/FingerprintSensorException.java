/*
 * Builds the fingerprint module's sensor errors through static factory methods. Each factory pairs
 * a fixed English message with a fixed negative internal code between -20001 and -20018. Factories
 * that take an int pass it on as a second, original code, so a caller can keep the status from the
 * device layer next to the module's own code. The other factories use the two-argument constructor
 * and carry no original code. Both constructors are package-private, so code outside this package
 * gets instances only through the factories.
 */
package com.quanetia.android.biometric.module.fingerprint.exception;

import com.quanetia.android.biometric.core.exception.BiometricHandleException;

/**
 * Extends BiometricHandleException, so handlers written for that base type also receive these
 * sensor errors.
 */
public class FingerprintSensorException extends BiometricHandleException {

    /**
     * Message texts stay private, and each factory picks exactly one; both verifyFeatureFailed
     * overloads share the same text.
     */
    private static final String OPEN_FINGERPRINT_SENSOR_FAILED = "Open fingerprint sensor failed";
    private static final String CLOSE_FINGERPRINT_SENSOR_FAILED = "Close fingerprint sensor failed";
    private static final String CAPTURE_FINGERPRINT_IMAGE_FAILED = "Capture fingerprint image failed";
    private static final String RETRIEVE_FINGERPRINT_TEMPLATE_FAILED = "Retrieve fingerprint template failed";
    private static final String START_CAPTURE_FP_THREAD_FAILED = "Start fingerprint capture thread failed";
    private static final String STOP_CAPTURE_FP_THREAD_FAILED = "Stop fingerprint capture thread failed";
    private static final String INVALID_FINGERPRINT_DATA = "Invalid fingerprint data";
    private static final String BUFFER_NOT_ENOUGH = "Buffer is not enough when read data";
    private static final String READ_FINGERPRINT_DATA_FAILED = "Read fingerprint data failed";
    private static final String OPERATION_TIMEOUT = "Doing fingerprint operation but timeout";
    private static final String RESPONSE_DATA_FAILED = "Response data failed";
    private static final String CONTROL_FP_DEVICE_FAILED = "Control fingerprint device failed";
    private static final String CANCEL_OPERATION_FAILED = "Cancel operation failed";
    private static final String SET_SYSTEM_OPTION_FAILED = "Set system option failed";
    private static final String INVALID_FINGERPRINT_IMAGE = "Invalid fingerprint image";
    private static final String CLEAR_LAST_FP_BUFFER_FAILED = "Clear last fingerprint buffer failed";
    private static final String VERIFYFP_BY_FP = "Verify finger by feature failed";

    /**
     * Two-argument form, used by the factories that take no parameter; it forwards only the
     * message and the internal code to the superclass.
     */
    FingerprintSensorException(String message, int internalErrorCode) {
        super(message, internalErrorCode);
    }

    /**
     * Three-argument form that keeps the caller's code as originalErrorCode alongside the fixed
     * internal code.
     */
    FingerprintSensorException(String message, int internalErrorCode, int originalErrorCode) {
        super(message, internalErrorCode, originalErrorCode);

    }

    /**
     * Factories are not declared in code order (for example operationTimeout's -20011 comes after
     * responseDataFailed's -20013), so look up an error by its number, not by its position.
     */
    public static FingerprintSensorException openFingerprintSensorFailed(int errorCode) {
        return new FingerprintSensorException(OPEN_FINGERPRINT_SENSOR_FAILED, -20001, errorCode);
    }

    public static FingerprintSensorException closeFingerprintSensorFailed(int errorCode) {
        return new FingerprintSensorException(CLOSE_FINGERPRINT_SENSOR_FAILED, -20002, errorCode);
    }

    public static FingerprintSensorException captureFingerprintImageFailed(int errorCode) {
        return new FingerprintSensorException(CAPTURE_FINGERPRINT_IMAGE_FAILED, -20003, errorCode);
    }

    public static FingerprintSensorException retrieveFingerprintTemplateFailed(int errorCode) {
        return new FingerprintSensorException(RETRIEVE_FINGERPRINT_TEMPLATE_FAILED, -20004, errorCode);
    }

    public static FingerprintSensorException invalidFingerprintData() {
        return new FingerprintSensorException(INVALID_FINGERPRINT_DATA, -20008);
    }

    /**
     * Takes no device code because this condition comes from a read target being too small, not
     * from a device status.
     */
    public static FingerprintSensorException bufferNotEnoughWhenReadData() {
        return new FingerprintSensorException(BUFFER_NOT_ENOUGH, -20009);
    }

    public static FingerprintSensorException readFingerprintDataFailed(int errorCode) {
        return new FingerprintSensorException(READ_FINGERPRINT_DATA_FAILED, -20010, errorCode);
    }

    public static FingerprintSensorException responseDataFailed(int errorCode) {
        return new FingerprintSensorException(RESPONSE_DATA_FAILED, -20013, errorCode);
    }

    public static FingerprintSensorException operationTimeout() {
        return new FingerprintSensorException(OPERATION_TIMEOUT, -20011);
    }

    public static FingerprintSensorException controlFingerprintDeviceFailed(int errorCode) {
        return new FingerprintSensorException(CONTROL_FP_DEVICE_FAILED, -20014, errorCode);
    }

    public static FingerprintSensorException cancelOperationFailed(int errorCode) {
        return new FingerprintSensorException(CANCEL_OPERATION_FAILED, -20015, errorCode);
    }

    public static FingerprintSensorException setSystemOptionFailed(int errorCode) {
        return new FingerprintSensorException(SET_SYSTEM_OPTION_FAILED, -20016, errorCode);
    }

    public static FingerprintSensorException invalidFingerprintImage() {
        return new FingerprintSensorException(INVALID_FINGERPRINT_IMAGE, -20012);
    }

    public static FingerprintSensorException startCaptureThreadFailed() {
        return new FingerprintSensorException(START_CAPTURE_FP_THREAD_FAILED, -20005);
    }

    public static FingerprintSensorException stopCaptureThreadFailed() {
        return new FingerprintSensorException(STOP_CAPTURE_FP_THREAD_FAILED, -20006);
    }

    /**
     * The name lacks a Failed suffix, but the message and code -20017 report a failed buffer
     * clear.
     */
    public static FingerprintSensorException clearLastFPBuffer() {
        return new FingerprintSensorException(CLEAR_LAST_FP_BUFFER_FAILED, -20017);
    }

    /**
     * Both verifyFeatureFailed overloads yield -20018; use this one when there is no device
     * status, and the int overload to carry it.
     */
    public static FingerprintSensorException verifyFeatureFailed() {
        return new FingerprintSensorException(VERIFYFP_BY_FP, -20018);
    }

    public static FingerprintSensorException verifyFeatureFailed(int errorCode) {
        return new FingerprintSensorException(VERIFYFP_BY_FP, -20018, errorCode);
    }
}
