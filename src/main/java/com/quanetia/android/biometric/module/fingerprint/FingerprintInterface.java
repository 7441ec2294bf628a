package com.quanetia.android.biometric.module.fingerprint;

import com.quanetia.android.biometric.core.device.BiometricInterface;
import com.quanetia.android.biometric.module.fingerprint.exception.FingerprintSensorException;

/**
 * fingerprint interface
 */
interface FingerprintInterface extends BiometricInterface {

	/**
	 * acquire template in thread of <b>FingerprintCaptureThread</b>
	 * @param index   index of device
	 * @param template template data
	 * @return 	Returns the length of the template if it succeeds, returns 0 if it fails，throw a exception.
	 */
	public int acquireTemplate(int index, byte[] template) throws FingerprintSensorException;

	/**
	 * acquire the image captured in thread of <b>FingerprintCaptureThread</b>
	 * @param index   index of device
	 * @param imageBuffer image data
	 * @return Successful return gt 0， failed return 0，throw a exception.
	 */
	public int retrieveLastImage(int index, byte[] imageBuffer, int[] mInfo) throws FingerprintSensorException;

	/**
	 * open device, in the some interface of fingerprint algorithm,it must be called first
	 * @param index   index of device
	 */
	@Override
	void open(int index) throws FingerprintSensorException;

	/**
	 * fingerprint module sleep ，the led will turn off
	 * @param index   index of device
	 */
	public void sleep(int index);

	/**
	 * fingerprint module wake up
	 * @param index   index of device
	 */
	public void wakeUp(int index);

	/**
	 * close device.
	 * @param index   index of device
	 */
	@Override
	void close(int index) throws FingerprintSensorException;

	/**
	 * release the resource
	 */
	@Override
	void destroy();

	/**
	 * get the previous fingerprint template length
	 */
	public int getLastTempLen();

	/**
	 * open the fingerprint capture thread
	 * @throws FingerprintSensorException 
	 */
	public void startCapture(int index) throws FingerprintSensorException;

	/**
	 * stop the capture thread
	 * @throws FingerprintSensorException 
	 */
	public void stopCapture(int index) throws FingerprintSensorException;

	/**
	 * set the fingerprint capture mode
	 * @param mode capture mode
	 */
	public void setFingerprintCaptureMode(int index, int mode);

	/**
	 * The capture thread reads this listener when it is constructed, so set it before calling
	 * startCapture.
	 */
	public void setFingerprintCaptureListener(int index, FingerprintCaptureListener listener);

	/**
	 * 设置新一代模块事件监听
	 * @param listener
	 */
	public void setNIDFPModuleListener(NIDFPModuleListener listener);
}
