/*
 * Wraps the legacy android.hardware.Camera API around a preview view. The constructor hooks the
 * view's surface lifecycle, so a ready surface opens and configures the camera and a destroyed one
 * releases it. Each preview frame becomes a FaceInfo held in a shared field. Each face-detection
 * batch is mapped to view coordinates for the FaceView overlay and, when non-empty, reported
 * together with that latest frame. Results reach the client only through an optional CameraCall,
 * while stopPerview, perview and release pause, resume or close the held camera.
 */
package com.pririrex.camera.camera1;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.Log;
import android.util.Size;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CameraHelper {


    /**
     * Null until init opens a camera and again after release; perview uses this to choose between
     * a full open and a resume.
     */
    private Camera camera;
    SurfaceHolder mHolder;

    /**
     * Passed to Camera.open as the camera to open, and also decides whether face rects are
     * mirrored.
     */
    int mCameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
    /**
     * Requested for both preview and picture; on a device that does not support it, setParameters
     * throws, which init reports as onCameraOpen(false).
     */
    Size size = new Size(640,480);

    private String TAG = CameraHelper.class.getSimpleName();

    View perviewView;
    FaceView rectView;
    Context context;

    /**
     * Frame counter stamped into each FaceInfo; init does not reset it, so numbering carries on
     * across reopenings.
     */
    int count = 0;
    /**
     * Kept so that perview can reattach the same listeners after stopPerview cleared them.
     */
    private Camera.PreviewCallback previewCallback;
    private Camera.FaceDetectionListener faceDetectionListener;

    public Camera getCamera() {
        return camera;
    }

    public CameraHelper(View pvView, FaceView rectView, int cameraFacing) {
        this.context = pvView.getContext();
        perviewView = pvView;
        this.rectView = rectView;
        mCameraFacing = cameraFacing;

        // Only TextureView and SurfaceView are wired; for any other view no surface callback is
        // added, so the camera opens only through perview.
        if (pvView instanceof TextureView) {
            ((TextureView) pvView).setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                    Log.e(TAG, "onSurfaceTextureAvailable: ");
                    init();
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
                    Log.e(TAG, "onSurfaceTextureSizeChanged: ");
                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                    Log.e(TAG, "onSurfaceTextureDestroyed: ");
                    // Returning false leaves the SurfaceTexture for the caller to release instead
                    // of the TextureView.
                    release();
                    return false;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture surface) {

                }
            });
        } else if (pvView instanceof SurfaceView) {
            ((SurfaceView) pvView).getHolder().addCallback(new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder holder) {
                    mHolder = holder;
                    Log.e(TAG, "surfaceCreated: ");
                    init();
                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {
                    Log.e(TAG, "surfaceDestroyed: ");
                    release();

                }
            });
        }
    }
    public CameraHelper(View pvView, FaceView rectView) {
        this(pvView,rectView, Camera.CameraInfo.CAMERA_FACING_BACK);

    }

    CameraCall cameraCall;

    public void setCameraCall(CameraCall cameraCall) {
        this.cameraCall = cameraCall;
    }

    private void init() {
        try {
            Log.e(TAG, "init: " );
            // Closes any camera still held, so a second surface callback or a perview call does
            // not open the device twice.
            release();
            camera = Camera.open(mCameraFacing);
            if (perviewView instanceof TextureView) {
                camera.setPreviewTexture(((TextureView) perviewView).getSurfaceTexture());
            }else if(perviewView instanceof SurfaceView){
                camera.setPreviewDisplay(((SurfaceView) perviewView).getHolder());
            }


            camera.setPreviewCallback(previewCallback = new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera) {
                    // A new FaceInfo per frame replaces the shared field, so tackaPerviewData and
                    // the face listener see the most recent frame, whose bytes are in the NV21
                    // format set below.
                    faceInfo = new FaceInfo();
                    faceInfo.data = data;
                    faceInfo.time = System.currentTimeMillis();
                    faceInfo.setIndex(++count);
                    // The size is read back from the camera parameters rather than from the size
                    // field, so it reflects what the device applied.
                    faceInfo.width  = camera.getParameters().getPreviewSize().width;
                    faceInfo.heigh  = camera.getParameters().getPreviewSize().height;
                    callPerviewData(faceInfo);
                }
            });
            camera.setFaceDetectionListener(faceDetectionListener = new Camera.FaceDetectionListener() {
                @Override
                public void onFaceDetection(Camera.Face[] faces, Camera camera) {

                    // The overlay is redrawn even for an empty array, which clears old rectangles,
                    // while the client is told only when faces were found.
                    drawFaceRec(faces);
                    if(faces.length >0){
                        callFaceData(faces,faceInfo);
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
            // Face detection can only start while preview runs, so it follows startPreview.
            camera.startFaceDetection();
            callCameraOpend(true);
        } catch (Throwable e) {
            e.printStackTrace();
            callCameraOpend(false);
        }
    }

    private void callCameraOpend(boolean success) {
        if(cameraCall == null){
            return;
        }
        cameraCall.onCameraOpen(success);
    }

    private void drawFaceRec(Camera.Face[] faces) {
        if (rectView == null) {
            return;
        }
        List<RectF> rectFs = transForm(faces, perviewView);
        rectView.setFace(rectFs);
    }

    // Maps face rects from the camera's -1000..1000 space onto the preview view
    private List<RectF> transForm(Camera.Face[] faces, View pvView) {
        Matrix matrix = new Matrix();
        // Front camera images are mirrored, so x is negated before scaling.
        Boolean mirror = (mCameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT);
        matrix.setScale(mirror ? -1 : 1, 1);
        int displayOrientation = 0;
        // The rotation is fixed at 0 degrees, so rects are mapped as if the display were not
        // rotated.
        matrix.postRotate(displayOrientation);
        // For a 1080-wide view, x scales by 0.54 and then shifts by 540, so camera x values -1000,
        // 0 and 1000 map to 0, 540 and 1080; for the front camera x is negated first, so -1000
        // lands at 1080.
        matrix.postScale(pvView.getWidth() / 2000f, pvView.getHeight() / 2000f);
        matrix.postTranslate(pvView.getWidth() / 2f, pvView.getHeight() / 2f);

        List<RectF> rectFs = new ArrayList<>();
        for (Camera.Face face : faces) {
            RectF src = new RectF(face.rect);
            RectF dist = new RectF(0, 0, 0, 0);
            // mapRect stores the bounding box of the mapped corners, so a mirrored rect still
            // comes out with left below right.
            matrix.mapRect(dist, src);
            rectFs.add(dist);
        }
        return rectFs;
    }

    private void callPerviewData(FaceInfo faceInfo) {
        if(cameraCall == null){
            return;
        }
        cameraCall.onPerview(faceInfo);
    }

    private void callFaceData(Camera.Face[] faces, FaceInfo faceInfo) {
        if(cameraCall == null){
            return;
        }
        cameraCall.onFaceData(faces,faceInfo);
    }

    private void callPictureData(byte[] data) {
        if(cameraCall == null){
            return;
        }
        cameraCall.onPicData(data);
    }


    FaceInfo faceInfo ;
    /**
     * Snapshot of one preview frame; its fields are package-private and are filled directly by the
     * preview callback.
     */
    public class FaceInfo{
        int width;
        int heigh;
        int index;
        byte[] data;
        long time;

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
            // Arrays.toString prints every byte of the frame, so this string grows with the
            // preview size.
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
     * Returns the latest frame only while a camera is held and the frame is at most validTime ms
     * old; with validTime 200, a frame stamped 150 ms ago is returned and one stamped 250 ms ago
     * gives null.
     */
    public FaceInfo tackaPerviewData(long validTime){

        if(camera != null && faceInfo != null) {
            if(System.currentTimeMillis() - faceInfo.time <= validTime)
            {
                return faceInfo;
            }
        }
        return null;
    }

    public void tackaPic(){
        if(camera == null){
            return;
        }
        camera.enableShutterSound(false);
        // The raw callback is empty; the third callback receives the JPEG bytes requested by
        // setPictureFormat.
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
            public void onPictureTaken(final byte[] data, Camera camera) {
                callPictureData(data);
                // Preview stops once a picture is taken, so preview and face detection are started
                // again here.
                camera.startPreview();
                camera.startFaceDetection();
            }
        });

    }

    /**
     * Opens the camera fully when none is held. Otherwise it resumes a preview stopped by
     * stopPerview and sets again the frame and face listeners that stopPerview cleared.
     */
    public void perview(){
        Log.i(TAG, "perview: ");
        if(camera == null) {
            init();
        }else{
            camera.setPreviewCallback(previewCallback);
            camera.setFaceDetectionListener(faceDetectionListener);
            camera.startPreview();
            camera.startFaceDetection();
        }

    }


    /**
     * Listeners are cleared first so that no frame or face callback arrives while stopping; any
     * exception is only printed.
     */
    public void stopPerview(){
        if(camera == null) {
            return;
        }
        Log.i(TAG, "stopPerview: ");
        try {
            camera.setPreviewCallback(null);
            camera.setFaceDetectionListener(null);
            camera.stopPreview();
            camera.stopFaceDetection();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Nulling camera afterwards makes later perview calls reopen through init and makes
     * tackaPerviewData return null.
     */
    public void release(){
        if(camera == null) {
            return;
        }

        stopPerview();
        Log.i(TAG, "release: ");
        camera.release();
        camera = null;
    }




    /**
     * onCameraOpen comes from init, onPerview once per frame, onFaceData only for non-empty face
     * arrays, and onPicData with the JPEG bytes from tackaPic.
     */
    public interface CameraCall{

        public void onCameraOpen(boolean opend);


        public void onPerview(FaceInfo faceInfo);
        public void onFaceData(Camera.Face[] faces,FaceInfo faceInfo);
        public void onPicData(byte[] data);
    }

}
