/*
 * Declares the callbacks for camera preview frames, open, close, orientation change, captured
 * pictures, face detection and errors, which BaseCameraListener implements.
 */
package com.draratra.camera;

import android.hardware.Camera;

public interface CameraListener {

    void onPreview(byte[] nv21, Camera camera);

    void onCameraOpened(Camera camera, int cameraId, int displayOrientation, boolean isMirror);

    void onCameraClosed(int cameraId);

    void onCameraConfigurationChanged(int cameraID, int displayOrientation);

    void onTakePic(byte[] data, int w, int h);

    void onFaceDetection(Camera.Face[] faces, Camera camera);

    void onCameraError(int id, Exception e);
}
