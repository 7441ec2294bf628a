/*
 * Drives a legacy android.hardware.Camera for a SurfaceView: the surface callback opens and
 * configures the camera when the surface is created and releases it when the surface is destroyed.
 * Each NV21 preview frame is wrapped in a FaceInfo with a sequence number and timestamp, kept as
 * the latest frame and passed to CameraCall. Face detection results are mapped into view
 * coordinates and drawn in FaceView, and non-empty results are reported together with the latest
 * frame. stopPerview, perview and release let the owner pause, resume or tear down, and no
 * notification is sent while no CameraCall is set.
 */
package com.pririrex.avlibrary.tao.camera.camera1;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.hardware.Camera;
import android.util.Log;
import android.util.Size;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CameraHelper {
    private Camera camera;
    int mCameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
    SurfaceView textureView;
    SurfaceHolder mHolder;
    CameraCall cameraCall;
    FaceView rectView;
    /**
     * Requested preview and picture size; the preview size the camera actually uses is read back
     * into pwidth and pheight after the parameters are applied.
     */
    Size size = new Size(640, 480);
    private int pwidth;
    private int pheight;
    private String TAG = "CameraHelper";
    /**
     * Latest preview frame, replaced on every frame and shared by tackaPerviewData and the face
     * detection callback.
     */
    FaceInfo faceInfo;
    /**
     * Incremented before use, so the first frame gets index 1.
     */
    int count = 0;
    Context context;
    private SurfaceHolder.Callback callback;
    private Camera.PreviewCallback previewCallback;
    private Camera.FaceDetectionListener faceDetectionListener;

    public CameraHelper(SurfaceView view, FaceView rectView) {
        this(view, rectView, Camera.CameraInfo.CAMERA_FACING_BACK);
    }

    /**
     * Only registers the surface callback; the camera opens once the surface exists and
     * surfaceCreated calls init.
     */
    public CameraHelper(SurfaceView textureView, FaceView rectView, int cameraFacing) {
        context = textureView.getContext();
        this.textureView = textureView;
        this.rectView = rectView;
        this.mCameraFacing = cameraFacing;
        callback = new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                mHolder = holder;
                Log.e(TAG, "surfaceCreated: ");

                init(holder);

            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                Log.e(TAG, "surfaceDestroyed: ");
                // Clears the callbacks and stops the preview before the camera is released and
                // nulled; a later perview then reopens it through init.
                stopPerview();
                if (camera != null) {
                    camera.release();
                    camera = null;
                }
            }
        };
        this.textureView.getHolder().addCallback(
        callback
        );

    }

    public void setCameraCall(CameraCall cameraCall) {
        this.cameraCall = cameraCall;
    }


    public void init(SurfaceHolder texture) {
        try {
            Log.e(TAG, "init: ");
            try {
                // A camera still held from an earlier surface is released first, since Camera.open
                // fails while the camera is in use.
                if (camera != null) {
                    camera.setPreviewCallback(null);
                    camera.release();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            camera = Camera.open(mCameraFacing);
            camera.setPreviewDisplay(texture);
            // Frames arrive as NV21 because of the preview format set below; the width and height
            // copied are the values read back after startPreview.
            camera.setPreviewCallback(previewCallback = new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera) {
                    try {
                        faceInfo = new FaceInfo();
                        faceInfo.data = data;
                        faceInfo.time = System.currentTimeMillis();
                        faceInfo.setIndex(++count);

                        faceInfo.width = pwidth;
                        faceInfo.heigh = pheight;
                        callPerviewData(faceInfo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            camera.setFaceDetectionListener(faceDetectionListener = new Camera.FaceDetectionListener() {
                @Override
                public void onFaceDetection(Camera.Face[] faces, Camera camera) {
                    drawFaceRec(faces);
                    // drawFaceRec runs even for zero faces, so old boxes are cleared. The listener
                    // hears only of non-empty results, paired with whatever frame is newest at
                    // that moment.
                    if (faces.length > 0) {
                        callFaceData(faces, faceInfo);
                    }
                }
            });
            Camera.Parameters parameters = camera.getParameters();
            parameters.setPreviewSize(size.getWidth(), size.getHeight());
            parameters.setPreviewFormat(ImageFormat.NV21);
            parameters.setPictureFormat(ImageFormat.JPEG);
            parameters.setPictureSize(size.getWidth(), size.getHeight());
            camera.setParameters(parameters);
            camera.startPreview();
            // Started after startPreview, because detection works on the running preview.
            camera.startFaceDetection();
            Camera.Size previewSize = camera.getParameters().getPreviewSize();
            pwidth = previewSize.width;
            pheight = previewSize.height;
            callCameraOpend(true);
        } catch (Throwable e) {
            // Any failure, including Camera.open on a busy camera, is reported as
            // onCameraOpen(false).
            e.printStackTrace();
            callCameraOpend(false);
        }


    }

    private void callCameraOpend(boolean b) {
        if (cameraCall == null) {
            return;
        }
        cameraCall.onCameraOpen(b);
    }

    private void drawFaceRec(Camera.Face[] faces) {
        if (rectView != null && textureView != null) {
            List<RectF> rectFS = transForm(faces, textureView);
            rectView.setFace(rectFS);
        }
    }

    /**
     * Camera.Face rects use a -1000..1000 space on both axes. The matrix mirrors x for the front
     * camera, scales by view size / 2000 and moves the origin to the view centre. For a 1080-wide
     * view, x = -500 becomes -500 * 0.54 + 540 = 270, or 810 when mirrored.
     */
    private List<RectF> transForm(Camera.Face[] faces, View textureView) {
        Matrix matrix = new Matrix();
        boolean mirror = (mCameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT);
        matrix.setScale(mirror ? -1 : 1, 1);
        matrix.postRotate(0);
        matrix.postScale(textureView.getWidth() / 2000f, textureView.getHeight() / 2000f);
        matrix.postTranslate(textureView.getWidth() / 2f, textureView.getHeight() / 2f);
        List<RectF> rectFS = new ArrayList<>();
        for (Camera.Face it : faces
        ) {
            RectF rectF = new RectF(it.rect);

            RectF brc = new RectF(0, 0, 0, 0);

            // mapRect stores the bounds of the four mapped corners, so mirrored rects still come
            // out with left <= right.
            matrix.mapRect(brc, rectF);
            rectFS.add(brc);
        }
        return rectFS;

    }

    private void callPerviewData(FaceInfo faceInfo) {
        if (cameraCall == null) {
            return;
        }
        cameraCall.onPerview(faceInfo);
    }

    private void callFaceData(Camera.Face[] faces, FaceInfo faceInfo) {
        if (cameraCall == null) {
            return;
        }
        cameraCall.onFaceData(faces, faceInfo);
    }

    private void callPictureData(byte[] data) {
        if (cameraCall == null) {
            return;
        }
        cameraCall.onPicData(data);
    }

    // 返回不超过 outMm 毫秒的最新预览帧
    public FaceInfo tackaPerviewData(long outMm) {
        if (camera == null || faceInfo == null) {
            return null;
        }
        // Example: with outMm 200, a frame captured 150 ms ago is returned and one 250 ms old
        // gives null.
        long mm = System.currentTimeMillis() - faceInfo.time;
        if (mm > outMm) {
            return null;
        }
        return faceInfo;
    }

    public void tackaPic() {
        if (camera == null) {
            return;
        }
        camera.enableShutterSound(false);
        // The shutter sound is turned off, and the shutter and raw callbacks do nothing; only the
        // third, JPEG callback acts.
        camera.takePicture(new Camera.ShutterCallback() {
            @Override
            public void onShutter() {

            }
        }, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {

            }
        }, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                // takePicture stops the preview, so the preview and face detection are restarted
                // here before the JPEG bytes go to the listener.
                camera.startPreview();
                camera.startFaceDetection();
                callPictureData(data);
            }
        });
    }

    public void perview() {
        Log.i(TAG, "perview: ");
        // Without a camera (after release or a destroyed surface), this reopens through init with
        // the last holder from surfaceCreated. Otherwise it reattaches the callbacks that
        // stopPerview cleared.
        if (camera == null) {
            init(mHolder);
            return;
        }
        camera.setPreviewCallback(previewCallback);
        camera.setFaceDetectionListener(faceDetectionListener);
        camera.startPreview();
        camera.startFaceDetection();
    }

    public void stopPerview() {
        if (camera == null) {
            return;
        }
        Log.i(TAG, "stopPerview: ");
        try {
            // Callbacks are cleared first so that no frame or face event reaches CameraCall once
            // stopping begins; the camera itself stays open for perview.
            camera.setPreviewCallback(null);
            camera.setFaceDetectionListener(null);
            camera.stopPreview();
            camera.stopFaceDetection();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void release() {
        // The surface callback is removed first so that later surface events cannot reopen or
        // release the camera again.
        if (textureView != null) {
            SurfaceHolder texture = textureView.getHolder();
            if (texture != null) {
                texture.removeCallback(callback);
            }
        }
        stopPerview();
        if (camera == null) {
            return;
        }
        Log.i(TAG, "release: ");
        camera.release();
        camera = null;
        textureView = null;
    }

    /**
     * One preview frame: NV21 bytes, preview size, sequence number and capture time in
     * milliseconds. As an inner class, each instance holds a reference to its CameraHelper.
     */
    public class FaceInfo {
        int width;
        int heigh;
        int index;
        byte[] data;
        long time;

        public FaceInfo() {
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeigh() {
            return heigh;
        }

        public void setHeigh(int heigh) {
            this.heigh = heigh;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public byte[] getData() {
            return data;
        }

        public void setData(byte[] data) {
            this.data = data;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        @Override
        public String toString() {
            // Prints every byte of data; a 640x480 NV21 frame is 460800 values.
            return "FaceInfo{" +
                    "width=" + width +
                    ", heigh=" + heigh +
                    ", index=" + index +
                    ", data=" + Arrays.toString(data) +
                    ", time=" + time +
                    '}';
        }
    }

    /**
     * onCameraOpen gets true once init has started the preview and false when any step of init
     * throws; onPicData gets JPEG bytes.
     */
    public interface CameraCall {
        void onCameraOpen(boolean b);

        void onPerview(FaceInfo faceInfo);

        void onFaceData(Camera.Face[] faces, FaceInfo faceInfo);

        void onPicData(byte[] data);

    }
}
