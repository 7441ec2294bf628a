/*
 * Drives one Camera1 device for preview and stills. init or start marks the helper running and
 * opens the camera once the preview view's surface exists, or at once when there is no view; the
 * TextureView and SurfaceHolder callbacks capture or drop that surface and open or close the
 * camera to match, while stopped tells them whether reopening is wanted. openCamera sets format,
 * sizes, focus and the preview target, and every frame and event then goes to the main listener
 * first and the external ones after. All state is guarded by the helper's monitor, which the
 * surface callbacks also take.
 */
package com.draratra.camera;

import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * @describe 一个摄像头（Camera1）：预览画在 TextureView 或 SurfaceView 上，画面就绪后才打开；
 * 每帧 NV21 交给主监听与外部监听。没有预览 view 时用一个不显示的 SurfaceTexture 预览。
 * 拍照时摄像头未打开则临时打开，拍完关闭。release 关闭摄像头并清掉监听与预览 view（id 与尺寸设置保留）
 */
public class DualCameraHelper implements Camera.PreviewCallback {
    private static final String TAG = "DualCameraHelper";
    /** 未指定预览尺寸时按此挑选 */
    private static final Point DEFAULT_PREVIEW_SIZE = new Point(640, 480);

    /**
     * Non-null exactly while a device is open; start, takePic and addExterCameraListener use it as
     * the open flag.
     */
    private Camera camera;
    /**
     * Read only when the camera is opened, so changing it does not reopen an open camera;
     * notifyError and onCameraClosed report whatever id is current.
     */
    private int specificCameraId;
    private int rotation;
    private boolean isMirror;
    /**
     * Target size for bestSize; takes precedence over previewViewSize and also steers the picture
     * size.
     */
    private Point specificPreviewSize;
    private Point previewViewSize;
    /**
     * Null means preview goes to offscreenTexture instead of a view.
     */
    private View previewDisplayView;
    /**
     * Set only once the TextureView's surface exists; together with surfaceHolder it decides
     * surfaceReady.
     */
    private SurfaceTexture surfaceTexture;
    private SurfaceHolder surfaceHolder;
    /**
     * Created and owned here only for view-less preview; releaseCamera releases it.
     */
    private SurfaceTexture offscreenTexture;
    private CameraListener cameraListener;
    /**
     * listeners() copies this list on each dispatch, so a callback may add or remove listeners
     * while one runs.
     */
    private final List<CameraListener> exterListeners = new CopyOnWriteArrayList<>();
    /**
     * Starts true; while true, surface callbacks never open the camera and a finished temporary
     * shot does not reopen it.
     */
    private boolean stopped = true;
    private boolean previewing;
    /**
     * Last value given to setDisplayOrientation, passed on to listeners in onCameraOpened.
     */
    private int displayOrientation;
    /** 为拍照临时打开的摄像头，拍完关闭 */
    private boolean closeAfterShot;

    /**
     * Built only through Builder.
     */
    private DualCameraHelper(Builder builder) {
        setBuilder(builder);
    }

    /**
     * Copies only rotation, id and mirror; an open camera is not reconfigured and the mirror
     * transform is not reapplied.
     */
    public synchronized void setBuilder(Builder builder) {
        this.rotation = builder.rotation;
        this.specificCameraId = builder.specificCameraId;
        this.isMirror = builder.isMirror;
    }

    public synchronized void setSpecificCameraId(int specificCameraId) {
        this.specificCameraId = specificCameraId;
    }

    /**
     * Like setPreviewViewSize, read by bestSize only at the next open.
     */
    public synchronized void setSpecificPreviewSize(Point specificPreviewSize) {
        this.specificPreviewSize = specificPreviewSize;
    }

    public synchronized void setPreviewViewSize(Point previewViewSize) {
        this.previewViewSize = previewViewSize;
    }

    /**
     * @param rotation 屏幕方向 Surface.ROTATION_*
     */
    public synchronized void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public synchronized void setMirror(boolean mirror) {
        this.isMirror = mirror;
        // Applied at once, but only a TextureView is flipped; with a SurfaceView or offscreen
        // preview only the flag passed to listeners changes.
        applyMirror();
    }

    /**
     * The main listener is always notified before the external ones.
     */
    public synchronized void setCameraListener(CameraListener cameraListener) {
        this.cameraListener = cameraListener;
    }

    /**
     * 换预览 view（不打开摄像头，init 或 start 时才用）
     */
    public synchronized void setPreviewDisplayView(View view) {
        // The same view is ignored so its listener and captured surface stay in place.
        if (view == previewDisplayView) {
            return;
        }
        // An open camera keeps drawing to the old surface; the new view is used only when the
        // camera is next opened.
        detachView();
        previewDisplayView = view;
    }

    private void detachView() {
        if (previewDisplayView instanceof TextureView) {
            TextureView textureView = (TextureView) previewDisplayView;
            // Removes the listener only if it is still ours, leaving one installed by other code.
            if (textureView.getSurfaceTextureListener() == textureListener) {
                textureView.setSurfaceTextureListener(null);
            }
        } else if (previewDisplayView instanceof SurfaceView) {
            ((SurfaceView) previewDisplayView).getHolder().removeCallback(surfaceCallback);
        }
        previewDisplayView = null;
        // The old view's surfaces are dropped so openCamera cannot bind to them.
        surfaceTexture = null;
        surfaceHolder = null;
    }

    /**
     * 挂到预览 view 上；画面已就绪时立即打开并预览，否则等画面就绪
     */
    public synchronized void init() {
        // Cleared first so a surface callback arriving after this call opens the camera.
        stopped = false;
        if (previewDisplayView instanceof TextureView) {
            TextureView textureView = (TextureView) previewDisplayView;
            // The listener goes on before the availability check, so a surface that appears later
            // still reaches start.
            textureView.setSurfaceTextureListener(textureListener);
            if (textureView.isAvailable()) {
                surfaceTexture = textureView.getSurfaceTexture();
            }
        } else if (previewDisplayView instanceof SurfaceView) {
            SurfaceHolder holder = ((SurfaceView) previewDisplayView).getHolder();
            holder.addCallback(surfaceCallback);
            // A valid surface means surfaceCreated has already fired and will not fire again for
            // it, so the holder is captured here.
            if (holder.getSurface() != null && holder.getSurface().isValid()) {
                surfaceHolder = holder;
            }
        }
        // With no view surfaceReady is true and the camera opens on the offscreen texture.
        if (surfaceReady()) {
            start();
        }
    }

    private boolean surfaceReady() {
        // True with no view, since preview then needs no surface.
        return previewDisplayView == null || surfaceTexture != null || surfaceHolder != null;
    }

    /**
     * 开始预览：未打开则打开（预览 view 的画面未就绪时等就绪后再开）
     */
    public synchronized void start() {
        stopped = false;
        // Leaves a camera opened for a pending shot alone; onPictureTaken reopens with the view
        // afterwards because stopped is now false.
        if (camera != null && closeAfterShot) {
            // 为拍照临时打开的摄像头拍完关闭后，再按预览 view 打开
            return;
        }
        closeAfterShot = false;
        if (camera != null) {
            if (!previewing) {
                camera.startPreview();
                previewing = true;
            }
            return;
        }
        // Otherwise nothing opens now; the surface callback calls start when the surface appears.
        if (surfaceReady()) {
            openCamera();
        }
    }

    private void openCamera() {
        // Precondition: camera is null; every caller checks or closes first.
        int id = specificCameraId;
        // An out-of-range id only reports onCameraError; camera stays null.
        if (id < 0 || id >= Camera.getNumberOfCameras()) {
            notifyError(new RuntimeException("camera " + id + " not found"));
            return;
        }
        try {
            camera = Camera.open(id);
            displayOrientation = getCameraOri(rotation);
            camera.setDisplayOrientation(displayOrientation);
            Camera.Parameters parameters = camera.getParameters();
            parameters.setPreviewFormat(ImageFormat.NV21);
            // A null result leaves the device's default size.
            Camera.Size size = bestSize(parameters.getSupportedPreviewSizes());
            if (size != null) {
                parameters.setPreviewSize(size.width, size.height);
            }
            // The picture size aims at the same target as preview, so stills match the preview
            // shape.
            Camera.Size pictureSize = bestSize(parameters.getSupportedPictureSizes());
            if (pictureSize != null) {
                parameters.setPictureSize(pictureSize.width, pictureSize.height);
            }
            List<String> focusModes = parameters.getSupportedFocusModes();
            // Continuous video focus only when supported; otherwise the default focus mode stays.
            if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            }
            camera.setParameters(parameters);
            // A SurfaceView holder wins over a texture; with neither, an offscreen texture
            // receives the preview so frames still arrive.
            if (surfaceHolder != null) {
                camera.setPreviewDisplay(surfaceHolder);
            } else if (surfaceTexture != null) {
                camera.setPreviewTexture(surfaceTexture);
            } else {
                offscreenTexture = new SurfaceTexture(10);
                camera.setPreviewTexture(offscreenTexture);
            }
            // Registered before startPreview so the first frames reach listeners.
            camera.setPreviewCallback(this);
            camera.startPreview();
            previewing = true;
            // Done after opening so the transform uses the view's current width.
            applyMirror();
        } catch (Exception e) {
            Log.e(TAG, "open camera " + id + ": " + e);
            // releaseCamera undoes a partial open, but onCameraClosed is not sent; listeners only
            // get onCameraError.
            releaseCamera();
            notifyError(e);
            return;
        }
        // Outside the try, so an exception thrown by a listener reaches the caller and the camera
        // stays open.
        for (CameraListener listener : listeners()) {
            listener.onCameraOpened(camera, id, displayOrientation, isMirror);
        }
    }

    /**
     * 支持的尺寸中与指定尺寸（未指定时 640x480）最接近的：先比宽高比，再比面积
     */
    private Camera.Size bestSize(List<Camera.Size> sizes) {
        // Null tells the caller to keep the device default.
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        // Priority: explicit size, then view size, then 640x480.
        Point want = specificPreviewSize != null ? specificPreviewSize : previewViewSize != null ? previewViewSize : DEFAULT_PREVIEW_SIZE;
        // Long side over short side, so 480x640 and 640x480 share one ratio; max(1, …) avoids
        // division by zero.
        float wantRatio = Math.max(want.x, want.y) / (float) Math.max(1, Math.min(want.x, want.y));
        Camera.Size best = null;
        double bestScore = Double.MAX_VALUE;
        for (Camera.Size size : sizes) {
            float ratio = Math.max(size.width, size.height) / (float) Math.max(1, Math.min(size.width, size.height));
            // Score is ten times the ratio gap plus the absolute log of the area ratio. Wanting
            // 640x480: 640x480 scores 0, 800x600 about 0.45, 320x240 about 1.39 and 1280x720 about
            // 4.44 + 1.10 = 5.54, so a same-shape size beats a wider one of closer area.
            double score = Math.abs(ratio - wantRatio) * 10
                    + Math.abs(Math.log((size.width * (double) size.height) / Math.max(1, want.x * (double) want.y)));
            // Strict comparison keeps the earlier size on ties, e.g. 320x240 and 1280x960 both
            // score about 1.39 against 640x480.
            if (score < bestScore) {
                bestScore = score;
                best = size;
            }
        }
        return best;
    }

    private void applyMirror() {
        if (previewDisplayView instanceof TextureView) {
            TextureView textureView = (TextureView) previewDisplayView;
            // A fresh identity matrix when not mirrored undoes an earlier flip.
            Matrix matrix = new Matrix();
            if (isMirror) {
                // Flips horizontally about the view's current centre; the width is 0 before
                // layout, so onSurfaceTextureSizeChanged reapplies it.
                matrix.setScale(-1, 1, textureView.getWidth() / 2f, 0);
            }
            textureView.setTransform(matrix);
        }
    }

    private List<CameraListener> listeners() {
        // A fresh list per call, also per preview frame; main listener first, then external ones
        // in add order.
        List<CameraListener> list = new ArrayList<>();
        if (cameraListener != null) {
            list.add(cameraListener);
        }
        list.addAll(exterListeners);
        return list;
    }

    private void notifyError(Exception e) {
        for (CameraListener listener : listeners()) {
            listener.onCameraError(specificCameraId, e);
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            try {
                // The frame callback is removed before stopping so no frame arrives during
                // release; a failure in stopPreview is logged and release still runs.
                camera.setPreviewCallback(null);
                camera.stopPreview();
            } catch (RuntimeException e) {
                Log.w(TAG, "stop preview: " + e);
            }
            camera.release();
            camera = null;
        }
        if (offscreenTexture != null) {
            offscreenTexture.release();
            offscreenTexture = null;
        }
        // Sends no onCameraClosed and leaves closeAfterShot as is; closeCamera adds both.
        previewing = false;
    }

    /**
     * 关闭摄像头（有打开时通知 onCameraClosed）
     */
    private void closeCamera() {
        // Captured before release so onCameraClosed is sent only if a device was actually open.
        boolean wasOpen = camera != null;
        releaseCamera();
        // Reset so a later openCamera counts as a normal open.
        closeAfterShot = false;
        if (wasOpen) {
            for (CameraListener listener : listeners()) {
                listener.onCameraClosed(specificCameraId);
            }
        }
    }

    public synchronized void stop() {
        // Set before closing so surface callbacks and onPictureTaken do not reopen; the view stays
        // attached for the next init or start.
        stopped = true;
        closeCamera();
    }

    public synchronized void release() {
        // stop runs first so listeners still receive onCameraClosed before they are cleared.
        stop();
        detachView();
        cameraListener = null;
        exterListeners.clear();
    }

    public synchronized boolean isStopped() {
        return stopped;
    }

    public synchronized boolean isPerviewIng() {
        return camera != null && previewing;
    }

    /**
     * Not synchronized; the same data array goes to every listener in turn.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        for (CameraListener listener : listeners()) {
            listener.onPreview(data, camera);
        }
    }

    /**
     * 拍一张 JPEG，经 onTakePic(数据, 宽, 高) 交给监听；摄像头未打开时临时打开，拍完关闭
     *
     * @param flag 拍照方式（CameraManager 据此决定是否先延时）
     */
    public synchronized void takePic(int flag) {
        // flag is only logged here.
        Log.i(TAG, "takePic " + specificCameraId + " flag " + flag);
        if (camera == null) {
            // The view's surfaces are hidden during openCamera so it binds the offscreen texture,
            // then restored so a later reopen uses the view. Example: after stop with a live view,
            // a shot still opens offscreen and closes afterwards.
            View view = previewDisplayView;
            SurfaceTexture texture = surfaceTexture;
            SurfaceHolder holder = surfaceHolder;
            // 临时打开用不显示的画面
            previewDisplayView = null;
            surfaceTexture = null;
            surfaceHolder = null;
            openCamera();
            previewDisplayView = view;
            surfaceTexture = texture;
            surfaceHolder = holder;
            // The open failed; onCameraError was already sent and no shot is taken.
            if (camera == null) {
                return;
            }
            // Set after a successful open so start and onPictureTaken treat this camera as
            // temporary.
            closeAfterShot = true;
        }
        // Kept so onPictureTaken can tell whether this camera is still the open one when the JPEG
        // arrives.
        final Camera shotCamera = camera;
        try {
            // Only the JPEG callback is passed; shutter and raw are null.
            shotCamera.takePicture(null, null, (data, cam) -> onPictureTaken(shotCamera, data));
        } catch (RuntimeException e) {
            Log.e(TAG, "takePicture: " + e);
            // A temporary camera is closed on failure; one that was already open is left as it
            // was.
            if (closeAfterShot) {
                closeCamera();
            }
        }
    }

    private synchronized void onPictureTaken(Camera shotCamera, byte[] data) {
        // The camera was closed or reopened since the shot; the picture is dropped and listeners
        // get nothing.
        if (shotCamera != camera) {
            return;
        }
        // Width and height come from the picture size set in openCamera.
        Camera.Size size = shotCamera.getParameters().getPictureSize();
        for (CameraListener listener : listeners()) {
            listener.onTakePic(data, size.width, size.height);
        }
        if (closeAfterShot) {
            // closeCamera clears closeAfterShot, so the reopen below uses the view if the helper
            // is running and its surface is ready.
            closeCamera();
            if (!stopped && surfaceReady()) {
                openCamera();
            }
        } else {
            try {
                // Preview stops after a picture is taken, so it is restarted and the frame
                // callback set again.
                shotCamera.startPreview();
                shotCamera.setPreviewCallback(this);
            } catch (RuntimeException e) {
                Log.e(TAG, "restart preview: " + e);
            }
        }
    }

    /**
     * 加外部监听；摄像头已打开时先给它补一次 onCameraOpened
     */
    public synchronized void addExterCameraListener(CameraListener listener) {
        // Null and already-added listeners are ignored.
        if (listener == null || exterListeners.contains(listener)) {
            return;
        }
        exterListeners.add(listener);
        if (camera != null) {
            // A late listener gets onCameraOpened at once instead of waiting for the next open.
            listener.onCameraOpened(camera, specificCameraId, displayOrientation, isMirror);
        }
    }

    public synchronized void reMoveExterCameraListener(CameraListener listener) {
        exterListeners.remove(listener);
    }

    public synchronized void clearCameraListener() {
        // Clears only external listeners; the main listener stays.
        exterListeners.clear();
    }

    public synchronized int listerNerSize() {
        // Counts only external listeners.
        return exterListeners.size();
    }

    /**
     * 屏幕方向改变：重设显示角度并通知 onCameraConfigurationChanged
     *
     * @param ori Surface.ROTATION_*
     */
    public synchronized void switchOriation(int ori) {
        // Stored even when closed, for the next open; listeners hear of it only while a camera is
        // open.
        rotation = ori;
        if (camera != null) {
            displayOrientation = getCameraOri(rotation);
            camera.setDisplayOrientation(displayOrientation);
            for (CameraListener listener : listeners()) {
                listener.onCameraConfigurationChanged(specificCameraId, displayOrientation);
            }
        }
    }

    /**
     * @param rotation 屏幕方向 Surface.ROTATION_*
     * @return 该屏幕方向下本摄像头画面的显示角度（0/90/180/270）
     */
    public int getCameraOri(int rotation) {
        // Maps ROTATION_* to degrees; unknown values count as 0.
        int degrees;
        switch (rotation) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                degrees = 0;
                break;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        try {
            // An invalid id yields 0 instead of an exception.
            Camera.getCameraInfo(specificCameraId, info);
        } catch (RuntimeException e) {
            return 0;
        }
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Front cameras are compensated for their mirror. Example: sensor at 270 with
            // ROTATION_0 gives (360 − 270) % 360 = 90.
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        // Back cameras subtract the screen angle. Example: sensor at 90 with ROTATION_90 gives (90
        // − 90 + 360) % 360 = 0.
        return (info.orientation - degrees + 360) % 360;
    }

    /**
     * Runs on the view's thread but locks the helper, so surface changes are serialized with the
     * public methods.
     */
    private final TextureView.SurfaceTextureListener textureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            synchronized (DualCameraHelper.this) {
                surfaceTexture = surface;
                if (!stopped) {
                    // Only if init or start has been called and stop has not.
                    start();
                }
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            synchronized (DualCameraHelper.this) {
                applyMirror();
            }
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            synchronized (DualCameraHelper.this) {
                // The camera is closed while the texture still exists; returning true leaves
                // releasing the texture to the view. stopped is kept, so a new surface reopens the
                // camera.
                surfaceTexture = null;
                closeCamera();
            }
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }
    };

    /**
     * Mirrors textureListener for a SurfaceView; size changes need no action here.
     */
    private final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            synchronized (DualCameraHelper.this) {
                surfaceHolder = holder;
                if (!stopped) {
                    start();
                }
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            synchronized (DualCameraHelper.this) {
                // Closing here keeps the camera from drawing to a destroyed surface; stopped is
                // kept, so surfaceCreated reopens it.
                surfaceHolder = null;
                closeCamera();
            }
        }
    };

    /**
     * Carries only rotation, id and mirror, defaulting to 0, 0 and false; sizes, view and
     * listeners are set on the helper after build.
     */
    public static final class Builder {
        private int rotation;
        private int specificCameraId;
        private boolean isMirror;

        /**
         * @param rotation 屏幕方向 Surface.ROTATION_*
         */
        public Builder rotation(int rotation) {
            this.rotation = rotation;
            return this;
        }

        public Builder specificCameraId(int specificCameraId) {
            this.specificCameraId = specificCameraId;
            return this;
        }

        public Builder isMirror(boolean isMirror) {
            this.isMirror = isMirror;
            return this;
        }

        public DualCameraHelper build() {
            return new DualCameraHelper(this);
        }
    }
}
