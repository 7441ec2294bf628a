package com.quanetia.android.biometric.module.fingerprint;

import android.content.Context;

import com.quanetia.android.biometric.core.device.BiometricFactory;
import com.quanetia.android.biometric.core.device.TransportType;

import java.util.Map;

/**
 *Fingerprint module factory, used to create the device object
 */
public final class FingerprintFactory extends BiometricFactory {

	/**
	 * get fingerprint sensor instance
	 * @param context  activity.this
	 * @param deviceType device type
	 * @param deviceParams device parameter, contain vendor id product id and file descriptor
	 * @return Instance of fingerprint device
	 */
	public static FingerprintSensor createFingerprintSensor(Context context, TransportType deviceType, Map<String, Object> deviceParams){
		// The device is built from the class name and cast to FingerprintSensor, so a different
		// class name would fail the cast at run time.
		return (FingerprintSensor)createBiometricDevice(FingerprintSensor.class.getCanonicalName(), context, deviceType, deviceParams);
	}
	public static FingerprintSensor createFingerprintSensor2(Context context, TransportType deviceType, Map<String, Object> deviceParams){
		return (FingerprintSensor)createBiometricDevice2(FingerprintSensor.class.getCanonicalName(), context, deviceType, deviceParams);
	}

	/**
	 * Looks up a device created earlier by its key and returns it cast to FingerprintSensor.
	 */
	public static FingerprintSensor getExistingFingerprintSensor(String key){
		return (FingerprintSensor)getExistingBiometricDevice(key);
	}
}
