/*
 * Runnable loop that polls one sensor index for a template, in mode 1 also fetches the matching
 * image, and hands results or errors to the listener registered for that index. Repeated
 * connection failures make it reboot and close the device. cancel sets a flag, then waits on a
 * latch that run counts down when the loop exits, before dropping the buffers.
 */
package com.quanetia.android.biometric.module.fingerprint;

import com.quanetia.android.biometric.core.utils.LogHelper;
import com.quanetia.android.biometric.module.fingerprint.exception.FingerprintSensorException;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

class FingerprintCaptureThread implements Runnable {

	private static final int IMAGE_WIDTH = 480;

	private static final int IMAGE_HEIGHT = 640;

	private static final int RETRIEVE_INTERVAL = 50;

	private static final int CAPTURE_INTERVAL = 100;

	private static final int MAX_EXCEPTED_CNT = 10;

	private static final int TEMPLATE_SIZE = 2048;

	private FingerprintSensor fingerprintSensor = null;

	private int index = 0;

	private FingerprintCaptureListener fingerprintCaptureListener = null;

	private boolean isCancel = false;

	private int captureMode = 1;

	private CountDownLatch countdownLatch = null;

	// template buffer
	private byte[] mTemplateBuffer = new byte[TEMPLATE_SIZE];

	// image buffer
	byte[] mImageBuffer = null;


	public FingerprintCaptureThread(FingerprintSensor fingerprintSensor, int index) {
		this.fingerprintSensor = fingerprintSensor;
		this.index = index;
		// The listener comes from the sensor's map under "key.capture.listener." plus the index,
		// so it must be registered before the thread is built.
		this.fingerprintCaptureListener = fingerprintSensor.getFingerprintCaptureListenerList().get("key.capture.listener." + index);
	}

	@Override
	public void run() {
		// The latch is created inside run, so a cancel issued before run starts finds it null and
		// does not wait.
		countdownLatch = new CountDownLatch(1);
		int len = 0;
		int exception_cnt = 0;

		while (!this.isCancel) {
			int[] mInfo = null;
			try {
				len = fingerprintSensor.acquireTemplate(index, mTemplateBuffer);
				// A successful acquire resets the run of consecutive connection failures.
				exception_cnt = 0;
				if (len > 0 && captureMode == 1) { // fetch image
					if (mImageBuffer == null) {
						mImageBuffer = new byte[IMAGE_WIDTH * IMAGE_HEIGHT];
					}
					mInfo = new int[2];
					// len is overwritten by the image result, so in mode 1 captureOK fires only
					// when the image is also retrieved.
					len = fingerprintSensor.retrieveLastImage(index, mImageBuffer, mInfo);
					try {
						Thread.sleep(RETRIEVE_INTERVAL);
					} catch (InterruptedException e) {
						LogHelper.e("Sleep interrupted exception in capture fingerprint thread");
					}
				}
				if (len > 0) { // get fp feature success by device
					// In other modes mInfo is null and the image buffer is null or holds an
					// earlier image.
					fingerprintCaptureListener.captureOK(this.captureMode, mImageBuffer, mInfo, mTemplateBuffer);
				}
			} catch (FingerprintSensorException e) {

				if (fingerprintSensor.isConnectExcepted()){
					LogHelper.e("excepted!!!!");
					exception_cnt++;
					// After more than MAX_EXCEPTED_CNT consecutive connection failures (the 11th),
					// it waits 500 ms, then reboots and closes the device unless already closed,
					// ignoring errors from both.
					if (exception_cnt > MAX_EXCEPTED_CNT){

						try {
							Thread.sleep(500);
						} catch (InterruptedException e2){
							e2.printStackTrace();
						}

						// the connection keeps failing: reboot and close the device
						if (!fingerprintSensor.isClosed()){
							try {
								fingerprintSensor.rebootDeviceEx(0);
							} catch (FingerprintSensorException exRebootDevice) {
								// ignored
							}

							try {
								fingerprintSensor.close(index);
							} catch (FingerprintSensorException exClose){
								// ignored
							}
						}
					}
				} else {
					exception_cnt = 0;
				}
				// Every sensor exception reaches the listener, including the one that led to the
				// close.
				fingerprintCaptureListener.captureError(e);
			}
			try {
				// The pause between attempts comes from the sensor.
				Thread.sleep(fingerprintSensor.getCaptureInterval());
			} catch (InterruptedException e) {
				LogHelper.e("Sleep interrupted exception in capture fingerprint thread");
			}
		}

		countdownLatch.countDown();
	}

	/**
	 * 设置取消标志位true
	 */
	public void cancel(){
		this.isCancel = true;
		try {
			if (null != countdownLatch) {
				// cancel waits at most 2 seconds for the loop to finish before releasing the
				// buffers.
				countdownLatch.await(2000, TimeUnit.MILLISECONDS);				
			}
			if (null != mImageBuffer) {
				mImageBuffer = null;
			}
			mTemplateBuffer = null;
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	public void setCaptureMode(int mode) {
		captureMode = mode;
	}

	public boolean isCancel() {
		return this.isCancel;
	}
}
