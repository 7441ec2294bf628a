/*
 * Acts as a process-wide singleton that keeps one DualCameraHelper per camera id and forwards
 * camera operations to it. Call init first: it stores the application context, which every helper
 * lookup miss and every capture needs, and it eagerly builds helpers for each camera the device
 * reports. Any id not yet seen gets a helper built lazily from the current display rotation,
 * without mirroring. The configuration methods set fields on the helper and then call its init.
 * Preview, capture, stop, release and listener calls just delegate to the helper for that id.
 */
package com.draratra.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.media.AudioManager;
import android.util.Log;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;

import com.draratra.utilslib.log.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class CameraManager implements ICameraOperate {

    /**
     * Created lazily by getInstance.
     */
    private static CameraManager cameraManager;
    private String tag = "CameraManager";
    Context context;

    private CameraManager() {

    }

    public static CameraManager getInstance()

    {
        if (cameraManager == null) {
            synchronized (CameraManager.class) {
                if (cameraManager == null) {
                    cameraManager = new CameraManager();
                }
            }
        }
        return cameraManager;
    }

    /**
     * Keyed by camera id. No entry is ever removed here, so releaseCamera keeps the helper for
     * later reuse.
     */
    Map<Integer, DualCameraHelper> cameraHelperMap = new HashMap<>();

    public CameraManager init(Context       context) {
        // Keeping the application context lets the singleton avoid holding on to an Activity.
        this.context = context.getApplicationContext();
        // On a device reporting 2 cameras, this creates helpers for ids 0 and 1.
        int cameraCount = getNumberOfCameras();
        for (int i = 0; i < cameraCount; i++) {
            getOrCreateHelperWithId(i);
        }
        return this;
    }

    /**
     * 获取摄像头个数
     */
    private int getNumberOfCameras() {
        return Camera.getNumberOfCameras();
    }

    /**
     * 使用当前屏幕方向、不镜像、无监听进行初始化
     */
    public void initCameraConfig(int cameraId, Point previewSize, View useTexture) {
        WindowManager systemService = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
        // The rotation is the current display rotation constant, which is passed to the helper as
        // the lens orientation.
        int rotation = systemService.getDefaultDisplay().getRotation();
        initCameraConfig(cameraId, previewSize, useTexture, rotation, false, null);
    }

    public void initCameraConfig(int cameraId, Point previewSize, View useTexture, CameraListener cameraListener) {
        WindowManager systemService = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
        int rotation = systemService.getDefaultDisplay().getRotation();
        initCameraConfig(cameraId, previewSize, useTexture, rotation, false, cameraListener);
    }

    public void initCameraConfig(int cameraId, Point previewSize, View useTexture, int rotation, boolean isMirror, CameraListener cameraListener) {
        DualCameraHelper cameraHelper = getOrCreateHelperWithId(cameraId);
        // The helper is released before its id, sizes, rotation, mirror, view and listener are
        // replaced.
        cameraHelper.release();
        cameraHelper.setSpecificCameraId(cameraId);
        // The same Point is used for both the preview size and the preview view size.
        cameraHelper.setSpecificPreviewSize(previewSize);
        cameraHelper.setPreviewViewSize(previewSize);
        cameraHelper.setRotation(rotation); //设置镜头放置的方向
        cameraHelper.setMirror(isMirror);

        cameraHelper.setPreviewDisplayView(useTexture);
        cameraHelper.setCameraListener(cameraListener);
        // Any other view type, or null, is still stored on the helper, but init is skipped and
        // only an info line is logged.
        if (useTexture instanceof SurfaceView || useTexture instanceof TextureView) {
            cameraHelper.init();
        } else {
            Log.i(tag, "perView must be usage  and  it's SurfaceView or TextureView");
        }
    }

    /**
     * 初始化摄像头参数
     *
     * @param cameraId      摄像头id
     */
    public void initCameraConfig(int cameraId, DualCameraHelper.Builder builder ) {
        DualCameraHelper cameraHelper = getOrCreateHelperWithId(cameraId);
        cameraHelper.setBuilder(builder);
        // Stops the helper only if it is running or previewing, then initialises it again with the
        // builder's settings.
        if (!cameraHelper.isStopped() || cameraHelper.isPerviewIng()) {
            cameraHelper.stop();
        }

        cameraHelper.init();
    }


    /**
     * 开始预览
     */
    @Override
    public void perviewCamera(int index) {
        // Exceptions from start are printed and swallowed, so the caller gets no failure signal.
        try {
            getOrCreateHelperWithId(index).start();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 拍照，默认延时30毫秒
     */
    public void takePic(int id, int flag ) {
        takePic(id, flag, 30);
    }

    public void takePic(int id, int flag, long delay) {
        Log.i(tag, "takePic id:" + id + " type:" + flag + " time:" + delay);
        AudioManager audio = (AudioManager) context.getSystemService((context).AUDIO_SERVICE);
        // Mutes the system audio stream before the capture.
        audio.setStreamMute(AudioManager.STREAM_SYSTEM, true);
        DualCameraHelper dualCameraHelper = getOrCreateHelperWithId(id);
        // The delay applies only to flag 0 and is capped at 2000 ms. For example, 5000 sleeps 2000
        // and 30 sleeps 30. The sleep blocks the calling thread. If it is interrupted, the capture
        // still goes ahead.
        if (flag == 0) {
            try {
                if (delay > 2000) {
                    delay = 2000;
                }
                Thread.sleep(delay);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        dualCameraHelper.takePic(flag);
    }

    @Override
    public void takePic(int id) {
        // Uses flag 0, so the default 30 ms delay applies.
        takePic(id, 0);
    }

    @Override
    public void releaseCamera(int index) {
        getOrCreateHelperWithId(index).release();

    }

    @Override
    public void switchPerviewView(int id, View preView, boolean isMirror) {
        LogUtil.e("switchPerviewView " + id);
        // A valid view causes a stop, a view swap, a mirror update and a re-init. Preview is not
        // restarted in this method.
        if (preView != null && (preView instanceof SurfaceView || preView instanceof TextureView)) {
            DualCameraHelper dualCameraHelper = getOrCreateHelperWithId(id);
            dualCameraHelper.stop();
            dualCameraHelper.setPreviewDisplayView(preView);
            dualCameraHelper.setMirror(isMirror);
            dualCameraHelper.init();
        } else {
            Log.i(tag, "perView must be usage  and  it's SurfaceView or TextureView");
        }
    }

    @Override
    public void setCameraListener(int id, CameraListener listener) {
        getOrCreateHelperWithId(id).setCameraListener(listener);
    }

    public DualCameraHelper getOrCreateHelperWithId(int id) {
        DualCameraHelper cameraHelper = cameraHelperMap.get(id);
        if (cameraHelper == null) {
            // An id seen for the first time is logged at error level.
            Log.e(tag, " id:" + id);
            // A null context, meaning init was never called, throws here.
            WindowManager systemService = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
            int rotation = systemService.getDefaultDisplay().getRotation();
            // New helpers use the current rotation, no mirroring and the requested id.
            cameraHelper = new DualCameraHelper.Builder()
                    .rotation(rotation)
                    .specificCameraId(id)
                    .isMirror(false)
                    .build();
            cameraHelperMap.put(id, cameraHelper);
        }
        return cameraHelper;
    }

    public void stopPerview(int id) {
        getOrCreateHelperWithId(id).stop();
    }

    public void addExterCameraListener(int id, CameraListener cameraListener) {
        getOrCreateHelperWithId(id).addExterCameraListener(cameraListener);
    }

    public void reMoveExterCameraListener(int id, CameraListener cameraListener) {
        getOrCreateHelperWithId(id).reMoveExterCameraListener(cameraListener);
    }


    public void clearCameraListener(int id) {
        getOrCreateHelperWithId(id).clearCameraListener();
    }

    //切换横竖屏
    public void switchOreation(int ori, int id) {
        // Passes the requested orientation straight to the helper.
        getOrCreateHelperWithId(id).switchOriation(ori);
    }

    //获取摄像头方向
    public int getCameraOri(int ori, int id) {
        return getOrCreateHelperWithId(id).getCameraOri(ori);
    }
}
