/*
 * Runs face tracking, liveness, recognition and registration over camera frames for an RGB camera
 * and an optional infrared camera, through one shared instance. initConfig builds the recognition
 * settings and initEngine creates the tracking, recognition and optional third engine. Both should
 * run before any camera opens, because the FaceHelper built when the first camera opens takes the
 * settings and engines current at that moment. The RGB and IR camera listeners are registered with
 * CameraOpHelper. IR frames are only cached, while each RGB frame goes to onPreviewFrame, which
 * pairs it with the latest IR frame, draws the results on both overlays and may start a
 * registration that registerReady has armed. onFaceFrame is a second entry point that pushes
 * frames in without the camera listeners.
 */
package com.arcsoft.core;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.pririrex.hrfacelibrary.helper.FaceEngineHelper;
import com.arcsoft.arcfacedemo1.ui.model.CompareResult;
import com.arcsoft.arcfacedemo1.ui.model.PreviewConfig;
import com.arcsoft.arcfacedemo1.ui.viewmodel.RecognizeViewModel;
import com.arcsoft.core.callback.OnFaceNumCountCall;
import com.arcsoft.core.callback.OnRegisterFinishedCallback;
import com.arcsoft.core.data.RegisterFaceInfo;
import com.arcsoft.core.data.SceneFaceInfo;
import com.arcsoft.core.facedb.dao.FaceDao;
import com.arcsoft.core.facedb.entity.FaceEntity;
import com.arcsoft.core.faceserver.FaceServer;
import com.arcsoft.core.util.ConfigUtil;
import com.arcsoft.core.util.FaceRectTransformer;
import com.arcsoft.core.util.face.FaceHelper;
import com.arcsoft.core.util.face.PicInfo;
import com.arcsoft.core.util.face.RecognizeCallback;
import com.arcsoft.core.util.face.constants.LivenessType;
import com.arcsoft.core.util.face.model.FacePreviewInfo;
import com.arcsoft.core.util.face.model.RecognizeConfiguration;
import com.arcsoft.core.widget.FaceRectView;
import com.arcsoft.core.widget.RecognizeAreaView;
import com.arcsoft.face.ErrorInfo;
import com.arcsoft.face.FaceEngine;
import com.arcsoft.face.FaceInfo;
import com.arcsoft.face.LivenessInfo;
import com.arcsoft.face.LivenessParam;
import com.arcsoft.face.enums.DetectFaceOrientPriority;
import com.arcsoft.face.enums.DetectMode;
import com.draratra.camera.BaseCameraListener;
import com.draratra.camera.CameraListener;
import com.draratra.camera.CameraManager;
import com.draratra.camera.CameraOpHelper;
import com.draratra.utilslib.data.Obj;
import com.draratra.utilslib.log.LogUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class Helper {
    RecognizeViewModel.FaceItemEvent faceItemEvent;
    /**
     * The single instance returned by getInstant. The inner listener classes also write overlay
     * fields through it.
     */
    private static Helper helper;
    private RecognizeConfiguration recognizeConfiguration;
    private RecognizeCallback recognizeCallback;
    private FaceEngine ftEngine;
    private FaceEngine frEngine;
    private FaceEngine flEngine;
    private CameraListener rgbCameraListener;
    private CameraListener irCameraListener;
    /**
     * In IR mode, onPreviewFrame returns an empty list for every RGB frame until at least one IR
     * frame has been cached in irNV21.
     */
    private LivenessType livenessType = LivenessType.IR;
    private Context context;
    private String TAG = "FaceUseHelper";
    private FaceHelper faceHelper;
    private OnRegisterFinishedCallback onRegisterFinishedCallback;
    /**
     * initIrCamera does nothing while this is false.
     */
    private boolean enableLivenessDetect = true;
    /**
     * registerStatus moves from DONE to READY in registerReady, then to PROCESSING when a frame
     * starts a registration, and back to DONE when the result is delivered. Only READY starts a
     * registration, so frames that arrive during PROCESSING cannot start a second one.
     */
    private int registerStatus = REGISTER_STATUS_DONE;
    private static final int REGISTER_STATUS_READY = 0;
    private static final int REGISTER_STATUS_PROCESSING = 1;
    private static final int REGISTER_STATUS_DONE = 2;
    /**
     * The registration name becomes "user_" plus this value. When it is null or empty, the current
     * tracked face count is used instead.
     */
    private String registerFaceID;
    /**
     * Passed to FaceHelper for camera frames. onFaceFrame always asks for recognition, whatever
     * this holds.
     */
    private boolean doRecognize = true;
    private int recognizeScale = 32;
    private FaceRectView rgbFaceRectView;
    private FaceRectView irFaceRectView;
    private FaceRectTransformer rgbFaceRectTransformer;
    private FaceRectTransformer irFaceRectTransformer;
    /**
     * The frame size used for registration. The RGB open, the IR open and onFaceFrame each
     * overwrite it, so the last one to run wins.
     */
    private PicInfo previewSize;
    private PreviewConfig previewConfig;
    /**
     * The last orientation given to either initRgbCamera or initIrCamera. The two-argument
     * overloads reuse it, so both cameras share one value.
     */
    private int oriation = 2;
/**
 * Handed to FaceServer.init inside initEngine, so it must be set before initEngine is called.
 */
FaceDao faceDao = null;

    /**
     * Returns this so that it can be chained with the fluent initConfig.
     */
    public Helper setFaceDao(FaceDao faceDao) {
        this.faceDao = faceDao;
        return this;
    }

    public void setOnRegisterFinishedCallback(OnRegisterFinishedCallback onRegisterFinishedCallback) {
        this.onRegisterFinishedCallback = onRegisterFinishedCallback;
    }

    /**
     * Also forwarded to a FaceHelper that already exists. A FaceHelper built later gets a
     * MyRecongize wrapper that reads this field on every call, so later changes reach it either
     * way.
     */
    public void setRecognizeCallback(RecognizeCallback recognizeCallback) {
        this.recognizeCallback = recognizeCallback;
        if (faceHelper != null)
            faceHelper.setRecognizeCallback(recognizeCallback);
    }


    /**
     * Uses the defaults: the first flag false, liveness off, and all three thresholds read from
     * ConfigUtil.
     */
    public void initConfig(Context context) {
        initConfig(context, false, false, ConfigUtil.getImageQualityThreshold(context),
                ConfigUtil.getRecognizeThreshold(context), ConfigUtil.getIrLivenessThreshold(context));
    }


    /**
     * Keeps the application context rather than the given one, so the long-lived singleton holds
     * no Activity. The first two PreviewConfig arguments are complementary flags: true gives (1,
     * 0) and false gives (0, 1). The stored extra rotations are parsed with Integer.parseInt, so a
     * non-numeric stored value throws NumberFormatException. The RGB liveness threshold comes from
     * ConfigUtil, while the IR threshold comes from the argument.
     */
    public Helper initConfig(Context context, boolean horitaioScreenWithColFront, boolean enableLiveness, float QuaThreshold, float threshold, float irLivenThreshold) {
        this.context = context.getApplicationContext();
        CameraManager.getInstance().init(context);
        previewConfig = new PreviewConfig(horitaioScreenWithColFront ? 1 : 0, !horitaioScreenWithColFront ? 1 : 0, Integer.parseInt(ConfigUtil.getRgbCameraAdditionalRotation(context)), Integer.parseInt(ConfigUtil.getIrCameraAdditionalRotation(context)));
        recognizeConfiguration = new RecognizeConfiguration.Builder()
                //人脸活体检测
                .enableLiveness(enableLiveness)
                //人脸品质检测
                .enableImageQuality(true)
                //识别支持的最大人脸数
                .maxDetectFaces(ConfigUtil.getRecognizeMaxDetectFaceNum(context))
                //可见光红外混合时是否只跟踪单人脸
                .keepMaxFace(ConfigUtil.isKeepMaxFace(context))
                //识别相似度阈值
                .similarThreshold(threshold)
                //品质检测阈值
                .imageQualityThreshold(QuaThreshold)
                //活体检测阈值
                .livenessParam(new LivenessParam(ConfigUtil.getRgbLivenessThreshold(context), irLivenThreshold))
                .build();
        return this;
    }

    /**
     * Returns false at once, changing nothing, when the engine is not activated. Otherwise it
     * uninitializes the old engines, releases any FaceHelper and builds new engines. It returns
     * true only when both the tracking and recognition engines initialized. The third engine is
     * optional and does not affect the result.
     */
    public boolean initEngine(Context context, boolean usefr, boolean irCheek) {
        if (!FaceEngineHelper.isActivated(context))
            return false;
        // unInit also releases FaceServer, which is initialized again a few lines below with the
        // current faceDao.
        unInit();
        if (faceHelper != null) {
            // The tracked face count is saved before the FaceHelper is dropped. The next
            // FaceHelper reads it back from ConfigUtil, so tracking ids and "user_<count>" names
            // keep counting instead of restarting.
            ConfigUtil.setTrackedFaceCount(context, faceHelper.getTrackedFaceCount());
            faceHelper.release();
            faceHelper = null;
        }
        FaceServer.getInstance().init(context, faceDao);
        ftEngine = new FaceEngine();
        int result;
        // engine feature masks
        int combined = 1;
        if (irCheek) {
            combined = 513;
        }

        // The tracking engine runs in video mode with the configured orientation. Its feature mask
        // depends on irCheek.
        result = ftEngine.init(context, DetectMode.ASF_DETECT_MODE_VIDEO, ConfigUtil.getFtOrient(context), recognizeScale, ConfigUtil.getRecognizeMaxDetectFaceNum(context), combined);

        LogUtil.e(TAG, "ft init:" + result);
        // An engine that fails to initialize is set to null rather than kept half-ready. A null
        // tracking or recognition engine makes this method return false.
        if (result != ErrorInfo.MOK)
            ftEngine = null;
        frEngine = new FaceEngine();
        // The recognition engine runs in image mode at a fixed 0-degree orientation, with the same
        // scale and face limit as tracking.
        result = frEngine.init(context, DetectMode.ASF_DETECT_MODE_IMAGE, DetectFaceOrientPriority.ASF_OP_0_ONLY, recognizeScale, ConfigUtil.getRecognizeMaxDetectFaceNum(context), 4);
        LogUtil.e(TAG, "fr init:" + result);
        if (result != ErrorInfo.MOK)
            frEngine = null;

        // The third engine is created only when usefr is true.
        if (usefr) {
            flEngine = new FaceEngine();
            result = flEngine.init(context, DetectMode.ASF_DETECT_MODE_IMAGE, DetectFaceOrientPriority.ASF_OP_0_ONLY, recognizeScale, ConfigUtil.getRecognizeMaxDetectFaceNum(context), 1152);
            LogUtil.e(TAG, "fl init:" + result);
            if (result != ErrorInfo.MOK)
                flEngine = null;
        }
        return (Obj.notNULL(ftEngine) && (Obj.notNULL(frEngine)));
    }

    /**
     * Reuses the orientation from the previous camera setup.
     */
    public void initRgbCamera(View perviewView, FaceRectView facePs) {
        initRgbCamera(perviewView, facePs, oriation);
    }

    public int GetRegisterStatus() {
        return registerStatus;
    }

    /**
     * Clears the overlay and any earlier results, then registers a fresh RgbCameraListener on the
     * RGB side of CameraOpHelper (the true flag). Setup that needs the frame size waits for
     * onCameraOpened. The views are hidden and shown again at the end.
     */
    public void initRgbCamera(View perviewView, FaceRectView facePs, int oritention) {
        oriation = oritention;
        facePs.clearFaceInfo();
        if (faceHelper != null)
            faceHelper.clearResult();
        rgbCameraListener = new RgbCameraListener(perviewView, facePs);
        // The third argument tells CameraOpHelper whether the preview is a TextureView rather than
        // a SurfaceView.
        CameraOpHelper.instance().switchCameraPerviewView(perviewView, true, perviewView instanceof TextureView);
        CameraOpHelper.instance().switchOreation(oritention, true);
        CameraOpHelper.instance().addCameraListener(true, rgbCameraListener);
        if (perviewView instanceof SurfaceView) {
            SurfaceView ps = (SurfaceView) perviewView;
            ps.setZOrderOnTop(true);
            ps.setZOrderMediaOverlay(true);
            ps.getHolder().setFormat(PixelFormat.RGBA_8888);
        }
        perviewView.setVisibility(View.GONE);
        facePs.setVisibility(View.GONE);
        perviewView.setVisibility(View.VISIBLE);
        facePs.setVisibility(View.VISIBLE);
    }

    /**
     * For each RGB frame: the old boxes are cleared, the frame is processed and the new boxes are
     * drawn. An empty result list leaves the overlay blank.
     */
    private void onRgbPerview(byte[] data) {
        if (rgbFaceRectView != null) {
            rgbFaceRectView.clearFaceInfo();
        }
        List<FacePreviewInfo> facePreviewInfoList = onPreviewFrame(data, doRecognize);
        drawPreviewInfo(facePreviewInfoList);
        clearLeftFace(facePreviewInfoList);
    }

    /**
     * Keeps the preview and overlay views given to initRgbCamera, so that the open and reopen
     * steps use the same views.
     */
    private class RgbCameraListener extends BaseCameraListener {
        private View rgbPreview;
        private FaceRectView rgbFaceRectView;

        public RgbCameraListener(View Preview, FaceRectView facePs) {
            this.rgbPreview = Preview;
            this.rgbFaceRectView = facePs;
        }

        @Override
        public void onCameraOpened(Camera camera, int cameraId, int displayOrientation, boolean isMirror) {
            super.onCameraOpened(camera, cameraId, displayOrientation, isMirror);
            // The preview size is read on the callback thread before the delay and captured for
            // the posted task.
            Camera.Size size = camera.getParameters().getPreviewSize();
            Log.e(TAG, "onCameraOpened: " + cameraId);
            // Setup runs on the main looper 80 ms after opening. Frames that arrive earlier find
            // no RGB transformer, so nothing is drawn for them. If no FaceHelper exists yet, they
            // yield an empty list.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogUtil.e(" displayOrientation:", displayOrientation);
                    initOpenRgbCamera(new PicInfo(size.width, size.height), cameraId, displayOrientation, isMirror, rgbFaceRectView, rgbPreview);
                    if (recognizeCallback != null)
                        recognizeCallback.onCameraOpen(cameraId);
                }
            }, 80);

        }

        @Override
        public void onPreview(byte[] nv21, Camera camera) {
            onRgbPerview(nv21);
        }

        @Override
        public void onCameraClosed(int cameraId) {
            super.onCameraClosed(cameraId);
            Log.e(TAG, "onCameraClosed: ");
            // The flag is checked again inside the posted task, because stopPerview may clear it
            // between posting and running. In that case the camera is not reopened.
            if (allowReOpenRgb) {
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (!allowReOpenRgb)
                        return;
                    LogUtil.e(TAG, " reopenCamera ");
                    CameraOpHelper.instance().switchCameraPerviewView(rgbPreview, true, rgbPreview instanceof TextureView);
                });

            }
        }

        @Override
        public void onCameraError(int cameraId, Exception e) {
            super.onCameraError(cameraId, e);
            Log.e(TAG, "onCameraError: " + e.getMessage());
            e.printStackTrace();
        }

        @Override
        public void onCameraConfigurationChanged(int cameraID, int displayOrientation) {
            super.onCameraConfigurationChanged(cameraID, displayOrientation);
            // The transformer is updated in place, so the boxes follow the new orientation without
            // a rebuild.
            if (rgbFaceRectTransformer != null) {
                rgbFaceRectTransformer.setCameraDisplayOrientation(displayOrientation);
            }
            Log.i(TAG, "onCameraConfigurationChanged: " + cameraID + "  " + displayOrientation);
        }

        @Override
        public void onTakePic(byte[] bytes, int width, int height) {

        }

        @Override
        public void onFaceDetection(Camera.Face[] faces, Camera camera) {
            super.onFaceDetection(faces, camera);
        }
    }

    /**
     * Unlike the RGB listener, this one does its setup immediately on open. Its frames are only
     * cached, for the next RGB frame to use.
     */
    private class InfraredCameraListener extends BaseCameraListener {
        private View irPreview;
        private FaceRectView irFaceRectView;

        public InfraredCameraListener(View irPview, FaceRectView faceRectView) {
            irPreview = irPview;
            irFaceRectView = faceRectView;
        }

        @Override
        public void onCameraOpened(Camera camera, int cameraId, int displayOrientation, boolean isMirror) {
            super.onCameraOpened(camera, cameraId, displayOrientation, isMirror);
            Camera.Size size = camera.getParameters().getPreviewSize();
            initIrOpen(new PicInfo(size.width, size.height), cameraId, displayOrientation, isMirror, irFaceRectView, irPreview);
            if (recognizeCallback != null)
                recognizeCallback.onCameraOpen(cameraId);
        }

        @Override
        public void onTakePic(byte[] bytes, int width, int height) {
            super.onTakePic(bytes, width, height);
        }

        @Override
        public void onFaceDetection(Camera.Face[] faces, Camera camera) {
            super.onFaceDetection(faces, camera);
        }

        @Override
        public void onPreview(byte[] nv21, Camera camera) {
            // Only the newest IR frame is kept. It is read, never consumed, by onPreviewFrame.
            refreshIrPreviewData(nv21);

        }

        @Override
        public void onCameraClosed(int cameraId) {
            super.onCameraClosed(cameraId);
            Log.i(TAG, "onCameraClosed: ");
            // Dropping the IR overlay stops drawPreviewInfo from drawing IR boxes once this camera
            // closes.
            helper.irFaceRectView = null;
        }

        @Override
        public void onCameraError(int cameraId, Exception e) {
            super.onCameraError(cameraId, e);
            Log.i(TAG, "onCameraError: " + e.getMessage());
            e.printStackTrace();
            helper.irFaceRectView = null;
        }

        @Override
        public void onCameraConfigurationChanged(int cameraID, int displayOrientation) {
            super.onCameraConfigurationChanged(cameraID, displayOrientation);
            if (irFaceRectTransformer != null) {
                irFaceRectTransformer.setCameraDisplayOrientation(displayOrientation);
            }
            Log.i(TAG, "onCameraConfigurationChanged: " + cameraID + "  " + displayOrientation);
        }
    }

    public void initIrCamera(View perviewView, FaceRectView facePs) {
        initIrCamera(perviewView, facePs, oriation);
    }

    /**
     * Does nothing when the liveness type is RGB or liveness detection is off. Otherwise it
     * mirrors initRgbCamera on the IR side (false), always choosing the non-TextureView path.
     */
    public void initIrCamera(View perviewView, FaceRectView facePs, int oritention) {
        if (livenessType == LivenessType.RGB)
            return;
        if (!enableLivenessDetect)
            return;
        facePs.clearFaceInfo();
        if (faceHelper != null)
            faceHelper.clearResult();
        oriation = oritention;
        irCameraListener = new InfraredCameraListener(perviewView, facePs);
        CameraOpHelper.instance().switchCameraPerviewView(perviewView, false, false);
        CameraOpHelper.instance().switchOreation(oritention, false);
        CameraOpHelper.instance().addCameraListener(false, irCameraListener);
        perviewView.setVisibility(View.GONE);
        perviewView.setVisibility(View.VISIBLE);
        facePs.setVisibility(View.GONE);
        facePs.setVisibility(View.VISIBLE);
    }

    /**
     * Sets localUse, which stops the delayed clear in delyClearFace. The FaceHelper is created or
     * resized first so that the IR transformer can be attached to it. The transformer maps frame
     * coordinates to the preview's layout width and height.
     */
    private void initIrOpen(PicInfo previewSize, int cameraId, int displayOrientation, boolean isMirror, FaceRectView ifaceRectView, View preView) {
        localUse = true;
        helper.irFaceRectView = ifaceRectView;
        this.previewSize = previewSize;
        ViewGroup.LayoutParams lp = preView.getLayoutParams();
        initFaceHelper(preView.getContext(), previewSize);
        irFaceRectTransformer = new FaceRectTransformer(previewSize.width, previewSize.height, lp.width, lp.height,
                displayOrientation, cameraId, isMirror, ConfigUtil.isDrawIrRectHorizontalMirror(context), ConfigUtil.isDrawIrRectVerticalMirror(context));
        if (faceHelper != null)
            faceHelper.setIrFaceRectTransformer(irFaceRectTransformer);
    }

    /**
     * Builds the RGB transformer from the frame size and the preview's layout size. If the setting
     * is on, it adds a recognition-area overlay whose changes go to setRecognizeArea. It then
     * creates or resizes the FaceHelper. Camera frames turn off re-featuring, while onFaceFrame
     * turns it on.
     */
    private void initOpenRgbCamera(PicInfo previewSize, int cameraId, int displayOrientation, boolean isMirror, FaceRectView facePs, View preView) {
        rgbFaceRectView = facePs;
        Context context = preView.getContext();
        ViewGroup.LayoutParams lp = preView.getLayoutParams();
        this.previewSize = previewSize;
        LogUtil.e(" initOpenRgbCamera displayOrientation:", displayOrientation);
        rgbFaceRectTransformer = new FaceRectTransformer(previewSize.width, previewSize.height, lp.width, lp.height, displayOrientation, cameraId, isMirror, ConfigUtil.isDrawRgbRectHorizontalMirror(this.context), ConfigUtil.isDrawRgbRectVerticalMirror(this.context));
        // The overlay's parent must be a ViewGroup, because the area view is added to it with a
        // cast.
        if (ConfigUtil.isRecognizeAreaLimited(context)) {
            RecognizeAreaView surfaceRgbPsReco = new RecognizeAreaView(context);
            surfaceRgbPsReco.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            surfaceRgbPsReco.setOnRecognizeAreaChangedListener(new RecognizeAreaView.OnRecognizeAreaChangedListener() {
                @Override
                public void onRecognizeAreaChanged(Rect rect) {
                    setRecognizeArea(rect);
                }
            });
            // Laid over the preview in its frame, in place of the one that an earlier opening put there.
            ViewGroup parent = (ViewGroup) facePs.getParent();
            for (int i = parent.getChildCount() - 1; i >= 0; i--)
                if (parent.getChildAt(i) instanceof RecognizeAreaView) parent.removeViewAt(i);
            parent.addView(surfaceRgbPsReco);
        }
        initFaceHelper(preView.getContext(), previewSize);
        if (faceHelper != null) {
            faceHelper.setRgbFaceRectTransformer(rgbFaceRectTransformer);
            faceHelper.setNeedReFeature(false);
        }
    }

    private void refreshIrPreviewData(byte[] data) {
        irNV21 = data;
    }

    /**
     * Has no effect until a FaceHelper exists, because the area is not stored here.
     */
    public void setRecognizeArea(Rect rect) {
        if (faceHelper != null) {
            faceHelper.setRecognizeArea(rect);
        }
    }

    /**
     * The latest IR frame, written by the IR listener and by onFaceFrame, and paired with every
     * RGB frame.
     */
    private byte[] irNV21 = null;

    /**
     * Returns an empty list when no FaceHelper exists. While registration is armed, only the first
     * face in the list is checked. It is registered when it is live, or at once when liveness is
     * off. Otherwise the state stays READY and the next frame tries again.
     */
    private List<FacePreviewInfo> onPreviewFrame(byte[] nv21, boolean doRecognize) {
        if (faceHelper != null) {
            if (livenessType == LivenessType.IR) {
                if (irNV21 == null)
                    return new ArrayList<>();
            }
            List<FacePreviewInfo> facePreviewInfoList = faceHelper.onPreviewFrame(nv21, irNV21, doRecognize);
            if (registerStatus == REGISTER_STATUS_READY && facePreviewInfoList.size() > 0) {
                FacePreviewInfo curf = facePreviewInfoList.get(0);

                if (faceHelper.getLiveness(curf.getTrackId()) == LivenessInfo.ALIVE || !recognizeConfiguration.isEnableLiveness())
                    registerFace(nv21, facePreviewInfoList.get(0));

            }
            return facePreviewInfoList;
        }
        return new ArrayList<>();
    }

    /**
     * Sets PROCESSING on the calling thread before subscribing, so the next frame cannot start
     * another registration. The save and the database lookup run on the computation scheduler. The
     * result reaches the callback on the main thread, and then the state returns to DONE.
     */
    private void registerFace(final byte[] nv21, final FacePreviewInfo facePreviewInfo) {
        registerStatus = REGISTER_STATUS_PROCESSING;
        Observable.create((ObservableOnSubscribe<RegisterFaceInfo>) emitter -> {
            if (faceHelper == null)
                return;
            // Example: registerFaceID "42" gives "user_42". With an empty id and a tracked count
            // of 7, the name is "user_7".
            String name;
            if (TextUtils.isEmpty(registerFaceID)) {
                name = String.format("user_%d", faceHelper.getTrackedFaceCount());
            } else {
                name = String.format("user_%s", registerFaceID);
            }
            boolean success = FaceServer.getInstance().registerNv21(context, nv21.clone(), previewSize.width, previewSize.height, facePreviewInfo.getFaceInfoRgb(), name);
            RegisterFaceInfo registerFaceInfo = new RegisterFaceInfo(nv21, facePreviewInfo, name, success);
            if (success) {
                FaceEntity faceItem;
                try {
                    // The saved entry is looked up by the name it was saved under, so two
                    // registrations with the same name lead to the same lookup.
                    faceItem = FaceServer.getInstance().getFaceDatabase(context).getFaceByName(name);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                registerFaceInfo.setFaceEntity(faceItem);
            }
            emitter.onNext(registerFaceInfo);
        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RegisterFaceInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(RegisterFaceInfo personFaceInfo) {
                        if (onRegisterFinishedCallback != null) {

                            onRegisterFinishedCallback.onRegisterFinished(personFaceInfo);
                        }
                        registerStatus = REGISTER_STATUS_DONE;
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (onRegisterFinishedCallback != null) {
                            onRegisterFinishedCallback.onRegisterFinished(null);
                        }
                        registerStatus = REGISTER_STATUS_DONE;

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * One list of faces is drawn on both overlays. The RGB overlay uses each face's RGB box and
     * the IR overlay its IR box, and each overlay is drawn only when both its transformer and its
     * view are set.
     */
    private void drawPreviewInfo(List<FacePreviewInfo> facePreviewInfoList) {
        if (rgbFaceRectTransformer != null && rgbFaceRectView != null) {
            List<FaceRectView.DrawInfo> drawInfoList = getDrawInfo(facePreviewInfoList, LivenessType.RGB);
            rgbFaceRectView.drawRealtimeFaceInfo(drawInfoList);
        }
        if (irFaceRectTransformer != null && irFaceRectView != null) {
            List<FaceRectView.DrawInfo> drawInfoList = getDrawInfo(facePreviewInfoList, LivenessType.IR);
            irFaceRectView.drawRealtimeFaceInfo(drawInfoList);
        }
    }


    private Helper() {

    }

    /**
     * Creation is guarded by the class lock, so two first callers still get one instance.
     */
    public static Helper getInstant() {
        synchronized (Helper.class) {
            if (helper == null)
                helper = new Helper();
        }
        return helper;
    }

    /**
     * Forwards recognition results to whatever recognizeCallback holds at call time. Camera-open
     * events are ignored here, because the camera listeners call the callback directly.
     */
    private class MyRecongize implements RecognizeCallback {
        @Override
        public void onRecognized(SceneFaceInfo sceneFaceInfo, CompareResult result, Integer liveness, boolean success) {
            if (recognizeCallback != null)
                recognizeCallback.onRecognized(sceneFaceInfo, result, liveness, success);
        }

        @Override
        public void onCameraOpen(int cameraId) {

        }
    }

    /**
     * Builds the FaceHelper only once, with the engines, settings and tracked count current at
     * that time. Later calls only update the frame size. After initEngine or release replaces the
     * engines, the FaceHelper must be rebuilt to use them.
     */
    private void initFaceHelper(Context context, PicInfo previewSize) {
        if (faceHelper == null) {
            Integer trackedFaceCount = null;
            if (faceHelper != null) {
                trackedFaceCount = faceHelper.getTrackedFaceCount();
                // 销毁旧的引擎
                faceHelper.release();
            }
            int offsetX = ConfigUtil.getDualCameraHorizontalOffset(context);
            int offsetY = ConfigUtil.getDualCameraVerticalOffset(context);
            int maxDetectNum = ConfigUtil.getRecognizeMaxDetectFaceNum(context);
            faceHelper = new FaceHelper.Builder()
                    .ftEngine(ftEngine)
                    .frEngine(frEngine)
                    .flEngine(flEngine)
                    .frQueueSize(maxDetectNum)
                    .flQueueSize(maxDetectNum)
                    .previewSize(previewSize)
                    .recognizeCallback(new MyRecongize())
                    .recognizeConfiguration(recognizeConfiguration)
                    .trackedFaceCount(trackedFaceCount == null ? ConfigUtil.getTrackedFaceCount(context) : trackedFaceCount)
                    .dualCameraFaceInfoTransformer(faceInfo -> {
                        // A copy is shifted, so the original face info is left unchanged. With
                        // offsets (10, -5), a box whose left is 100 and top is 200 becomes left
                        // 110 and top 195.
                        FaceInfo newFaceInfo = new FaceInfo(faceInfo);
                        newFaceInfo.getRect().offset(offsetX, offsetY);
                        return newFaceInfo;
                    })
                    .build();
        } else
            faceHelper.setPicSize(previewSize.width, previewSize.height);
    }

    private ViewGroup.LayoutParams adjustPreviewViewSize(View preView, FaceRectView faceRectView, Camera.Size previewSize, int displayOrientation, float scale) {

        if (preView == null) {
            return null;
        }
        ViewGroup.LayoutParams layoutParams = preView.getLayoutParams();
        int width = preView.getMeasuredWidth();
        int height = preView.getMeasuredHeight();
        float previewRatio = (float) previewSize.height / previewSize.width;
        if (previewRatio > 1) {
            previewRatio = 1 / previewRatio;
        }

        boolean isLandscape = (displayOrientation % 180 == 0);
        if (isLandscape) {
            layoutParams.width = width;
            layoutParams.height = (int) (width * previewRatio);
        } else {
            layoutParams.height = height;
            layoutParams.width = (int) (height * previewRatio);
        }
        layoutParams.width = (int) (layoutParams.width * scale);
        layoutParams.height = (int) (layoutParams.height * scale);
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        display.getMetrics(metrics);
        if (layoutParams.width >= metrics.widthPixels) {
            float s = (layoutParams.width) / (float) metrics.widthPixels;
            layoutParams.width = (int) (layoutParams.width / s);
            layoutParams.height = (int) (layoutParams.height / s);
        }
        if (layoutParams.height >= metrics.heightPixels) {
            float s = (layoutParams.height) / (float) metrics.heightPixels;
            layoutParams.width = (int) (layoutParams.width / s);
            layoutParams.height = (int) (layoutParams.height / s);
        }
        preView.setLayoutParams(layoutParams);
        if (faceRectView != null)
            faceRectView.setLayoutParams(layoutParams);

        return layoutParams;
    }

    public void clearLeftFace(List<FacePreviewInfo> facePreviewInfoList) {
        final List<CompareResult> compareResults = new ArrayList<>();
        for (int i = compareResults.size() - 1; i >= 0; i--) {
            boolean itemLeft = false;
            Iterator<FacePreviewInfo> iterator = facePreviewInfoList.iterator();
            while (iterator.hasNext()) {
                FacePreviewInfo next = iterator.next();
                if (next.getTrackId() == compareResults.get(i).getTrackId()) {
                    itemLeft = true;
                    break;
                }
            }
            if (!itemLeft) {
                compareResults.remove(i);
                faceItemEvent = new RecognizeViewModel.FaceItemEvent(i, RecognizeViewModel.EventType.REMOVED);

            }
        }
    }

    /**
     * Builds one draw entry per face. An empty list never touches faceHelper. The box color starts
     * at the default, is replaced by the failure or success color from the recognition status, and
     * is then replaced again by the failure color when liveness is NOT_ALIVE. For example, a
     * recognized face that is not alive is drawn with the failure color. The label is the name, or
     * the track id as text, such as "3". A missing liveness value is drawn as UNKNOWN.
     */
    public List<FaceRectView.DrawInfo> getDrawInfo(List<FacePreviewInfo> facePreviewInfoList, LivenessType livenessType) {
        List<FaceRectView.DrawInfo> drawInfoList = new ArrayList<>();
        if (facePreviewInfoList == null)
            return drawInfoList;
        for (int i = 0; i < facePreviewInfoList.size(); i++) {
            String name = faceHelper.getName(facePreviewInfoList.get(i).getTrackId());
            Integer liveness = faceHelper.getLiveness(facePreviewInfoList.get(i).getTrackId());
            Integer recognizeStatus = faceHelper.getRecognizeStatus(facePreviewInfoList.get(i).getTrackId());

            // 根据识别结果和活体结果设置颜色
            int color = 0xffffff00;
            if (recognizeStatus != null) {
                if (recognizeStatus == FaceHelper.FAILED) {
                    color = 0xffff0000;
                }
                if (recognizeStatus == FaceHelper.SUCCEED) {
                    color = 0xff00ff00;
                }
            }
            if (liveness != null && liveness == LivenessInfo.NOT_ALIVE) {
                color = 0xffff0000;
            }

            drawInfoList.add(new FaceRectView.DrawInfo(livenessType == LivenessType.RGB ? facePreviewInfoList.get(i).getRgbTransformedRect() : facePreviewInfoList.get(i).getIrTransformedRect(),
                    -1, 0, liveness == null ? LivenessInfo.UNKNOWN : liveness, color,
                    name == null ? String.valueOf(facePreviewInfoList.get(i).getTrackId()) : name));
        }
        return drawInfoList;
    }

    /**
     * Each engine is uninitialized while holding its own monitor, so this waits for any code
     * synchronized on the same engine object. The fields still point at the uninitialized engines
     * afterwards, and initEngine replaces them.
     */
    public void unInit() {
        if (ftEngine != null) {
            synchronized (ftEngine) {
                int ftUnInitCode = ftEngine.unInit();
                Log.i(TAG, "unInitEngine: " + ftUnInitCode);
            }
        }
        if (frEngine != null) {
            synchronized (frEngine) {
                int frUnInitCode = frEngine.unInit();
                Log.i(TAG, "unInitEngine: " + frUnInitCode);
            }
        }
        if (flEngine != null) {
            synchronized (flEngine) {
                int flUnInitCode = flEngine.unInit();
                Log.i(TAG, "unInitEngine: " + flUnInitCode);
            }
        }
        FaceServer.getInstance().release();
    }

    /**
     * True after an IR camera opens and false after stopPerview. delyClearFace reads it to decide
     * whether to clear results.
     */
    boolean localUse = false;
    /**
     * Read by the RGB listener when its camera closes, to decide whether to reopen the camera on
     * the same preview view.
     */
    private boolean allowReOpenRgb;

    /**
     * Saves the tracked count, releases both cameras, drops the listeners and overlays, clears
     * recognition state and cancels any armed registration. The engines and the FaceHelper are
     * kept, so the camera setup can run again without initEngine.
     */
    public void stopPerview() {
        localUse = false;
        allowReOpenRgb = false;
        if (context != null && faceHelper != null)
            ConfigUtil.setTrackedFaceCount(context, faceHelper.getTrackedFaceCount());
        CameraOpHelper.instance().releaseCamera(true);
        CameraOpHelper.instance().releaseCamera(false);
        rgbCameraListener = null;
        irCameraListener = null;
        if (faceHelper != null)
            faceHelper.clearRecognize();
        rgbFaceRectView = null;
        irFaceRectView = null;
        endRegisterStatus();
    }

    public void endRegisterStatus() {
        registerStatus = REGISTER_STATUS_DONE;
    }

    /**
     * Starts the preview on both the RGB and IR sides of CameraOpHelper.
     */
    public void startPerview() {
        CameraOpHelper.instance().startPerview(true);
        CameraOpHelper.instance().startPerview(false);
    }

    /**
     * After this the FaceHelper is null. initEngine must run again before the next camera open or
     * onFaceFrame builds a new FaceHelper, or that FaceHelper gets the uninitialized engines.
     */
    public void release() {
        stopPerview();
        unInit();
        if (faceHelper != null)
            faceHelper.release();
        faceHelper = null;

    }

    /**
     * Arms a single registration. The next frame whose first face qualifies is saved as "user_"
     * plus this name.
     */
    public void registerReady(String name) {
        registerStatus = REGISTER_STATUS_READY;
        registerFaceID = name;
    }

    public boolean isLocalUse() {
        return localUse;
    }


    /**
     * Accepts frames pushed in from outside the camera listeners. A non-null IR frame is cached
     * even when the RGB frame is null. The FaceHelper is created lazily under the class lock with
     * a double check, so concurrent first frames build only one. Without picInfo and without a
     * FaceHelper, the frame yields nothing.
     */
    public void onFaceFrame(byte[] nv21, byte[] irNv21, PicInfo picInfo) {
        if (irNv21 != null)
            irNV21 = irNv21;
        if (nv21 == null) {
            return;
        }
        if (faceHelper == null && picInfo != null)

            synchronized (Helper.class) {
                if (faceHelper == null && picInfo != null) {
                    previewSize = picInfo;
                    Log.e(TAG, " picInfo  " + picInfo.width + " " + picInfo.height);

                    initFaceHelper(context, picInfo);
                }
            }

        if (faceHelper != null) {
            if (picInfo != null)
                faceHelper.setPicSize(picInfo.width, picInfo.height);
            faceHelper.setNeedReFeature(true);

        }

        // Each frame restarts a single 6-second timer. When it fires, recognition results are cleared
        // unless an IR camera is open on this device.
        delyClearFace(6);
        onPreviewFrame(nv21, true);

    }

    private Disposable clearFaceDisposable;

    /**
     * Disposing the previous timer keeps at most one pending. While frames keep arriving within
     * the delay, the clear keeps moving back, so it fires only after a gap of the given length.
     * Observable.timer delivers on RxJava's computation scheduler, not the main thread.
     */
    private void delyClearFace(int delyS) {
        if (clearFaceDisposable != null)
            clearFaceDisposable.dispose();
        clearFaceDisposable = Observable.timer(delyS, TimeUnit.SECONDS).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                // faceHelper is copied to a local first, so a concurrent release setting it to
                // null after the check cannot cause a null dereference.
                FaceHelper current = faceHelper;
                if (!isLocalUse() && current != null) {
                    current.clearRecognize();
                }

            }
        });
    }

    /**
     * Reaches only a FaceHelper that already exists. Call it after the first camera open or frame,
     * or the setting is lost.
     */
    public void setOnFaceNumCountCall(OnFaceNumCountCall onFaceNumCountCall) {
        if (null != faceHelper) {
            faceHelper.setFaceNumCount(onFaceNumCountCall);
        }
    }

    /**
     * Setting false before stopPerview stops a close event from reopening the RGB camera.
     */
    public void setAllowReOpenRgb(boolean allow) {
        this.allowReOpenRgb =allow;
    }

    public boolean getAllowReOpenRgb() {
      return   this.allowReOpenRgb ;
    }
}
