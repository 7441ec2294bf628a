// Stand-in for the ZK fingerprint module (com.zkteco.android.biometric.module.fingerprint, renamed here to com.quanetia; not served by any registry): what a capture thread reports.
package com.quanetia.android.biometric.module.fingerprint;

import com.quanetia.android.biometric.module.fingerprint.exception.FingerprintSensorException;

public interface FingerprintCaptureListener {
    /**
     * A finger was read. The buffers belong to the capture thread and are reused on the next read.
     *
     * @param captureMode   1 when an image was fetched too, else imageBuffer and imageInfo are null
     * @param imageBuffer   grey image, one byte a pixel
     * @param imageInfo     [width, height] of the image
     * @param template      template buffer; its length is the sensor's getLastTempLen()
     */
    void captureOK(int captureMode, byte[] imageBuffer, int[] imageInfo, byte[] template);

    void captureError(FingerprintSensorException e);
}
