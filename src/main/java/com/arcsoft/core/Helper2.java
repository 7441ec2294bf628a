/*
 * Keeps one shared instance that holds the face engines, drives an RGB and an optional IR camera
 * preview, and turns each RGB frame into face boxes and recognition results through a FaceHelper.
 * The call order matters: initConfig stores the application context, preview config and
 * recognition settings; initEngine then creates the engines; and only after that should
 * initRgbCamera and initIrCamera run, because the helper built when the RGB camera opens captures
 * whichever engines exist at that moment. The IR camera stores only its latest frame, and each RGB
 * frame is processed together with that stored frame. Face registration is armed by
 * setRegisterFace, runs on the next RGB frame that contains a face, and is tracked by
 * registerStatus until its result is delivered on the main thread.
 */
package com.arcsoft.core;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.arcsoft.arcfacedemo.ArcFaceApplication;
import com.arcsoft.arcfacedemo1.ui.model.CompareResult;
import com.arcsoft.arcfacedemo1.ui.model.PreviewConfig;
import com.arcsoft.arcfacedemo1.ui.viewmodel.RecognizeViewModel;
import com.arcsoft.core.callback.OnRegisterFinishedCallback;
import com.arcsoft.core.data.RegisterFaceInfo;
import com.arcsoft.core.data.SceneFaceInfo;
import com.arcsoft.core.facedb.entity.FaceEntity;
import com.arcsoft.core.faceserver.FaceServer;
import com.arcsoft.core.util.ConfigUtil;
import com.arcsoft.core.util.FaceRectTransformer;
import com.arcsoft.core.util.camera.CameraListener;
import com.arcsoft.core.util.camera.DualCameraHelper;
import com.arcsoft.core.util.face.FaceHelper;
import com.arcsoft.core.util.face.PicInfo;
import com.arcsoft.core.util.face.RecognizeCallback;
import com.arcsoft.core.util.face.constants.LivenessType;
import com.arcsoft.core.util.face.model.FacePreviewInfo;
import com.arcsoft.core.util.face.model.RecognizeConfiguration;
import com.arcsoft.core.widget.FaceRectView;
import com.arcsoft.core.widget.RecognizeAreaView;
import com.arcsoft.face.FaceEngine;
import com.arcsoft.face.FaceInfo;
import com.arcsoft.face.LivenessParam;
import com.arcsoft.face.enums.DetectFaceOrientPriority;
import com.arcsoft.face.enums.DetectMode;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class Helper2 {

    /**
     * Defaults to IR, which makes RGB frames wait for an IR frame, makes initIrCamera open the IR
     * camera, and selects the IR liveness mask in initEngine.
     */
    private LivenessType livenessType = LivenessType.IR;

    /**
     * Lazily created shared instance; the camera listeners write their views and helpers through
     * this reference as well as through the enclosing instance.
     */
    private static Helper2 helper;
    private DualCameraHelper rgbCameraHelper;
    private DualCameraHelper irCameraHelper;
    /**
     * Size of the RGB preview the current FaceHelper was built for; registerFace also uses it as
     * the frame width and height.
     */
    private PicInfo previewSize;
    private FaceEngine ftEngine;
    private FaceEngine frEngine;
    private FaceEngine flEngine;
    private PreviewConfig previewConfig;
    private FaceRectView rgbFaceRectView; // 控制界面上面的框
    private FaceRectView irFaceRectView;
    private FaceRectTransformer rgbFaceRectTransformer;// 控制图片上面的框
    private FaceRectTransformer irFaceRectTransformer;
    private String TAG = "Helper";
    private boolean enableLivenessDetect = true;
    private boolean doRecognize = true;
    /**
     * Passed unchanged to every engine's init call.
     */
    private int recognizeScale = 32;
    private FaceHelper faceHelper;
    private RecognizeConfiguration recognizeConfiguration;
    private RecognizeCallback recognizeCallback;
    /**
     * Registration state: 0 means armed, 1 means running, 2 means idle; it starts idle.
     */
    private int registerStatus = 2;
    private OnRegisterFinishedCallback onRegisterFinishedCallback;
    private Context context;
    private int mode;
    String faceId;
    RecognizeViewModel.FaceItemEvent faceItemEvent;
    /**
     * Most recent IR frame, written by the IR preview callback and read on the next RGB frame; it
     * stays null until the IR camera delivers its first frame.
     */
    private byte[] irNV21 = null;
    private List<Camera.Size> supportedPreviewSize;

    private Helper2() {

    }

    /**
     * Creates the instance on first call and returns the same object on every later call.
     */
    public static Helper2 getInstant(){
        synchronized (Helper.class){
            if (helper == null){
                helper = new Helper2();
            }
        }
        return helper;
    }

    public void setOnRegisterFinishedCallback(OnRegisterFinishedCallback onRegisterFinishedCallback) {
        this.onRegisterFinishedCallback = onRegisterFinishedCallback;
    }

    /**
     * Also passed to an existing helper; a helper built later receives MyRecongize, which reads
     * this field on every result, so callbacks set afterwards still take effect.
     */
    public void setRecognizeCallback(RecognizeCallback recognizeCallback) {
        this.recognizeCallback = recognizeCallback;
        if (faceHelper != null) faceHelper.setRecognizeCallback(recognizeCallback);
    }

    /**
     * Uses the defaults: the RGB camera gets id 0 and the IR camera id 1, liveness is off in the
     * recognition configuration, and the three thresholds come from saved settings.
     */
    public void initConfig(Context context) {
        initConfig(context,false,false,ConfigUtil.getImageQualityThreshold(context),
                ConfigUtil.getIrLivenessThreshold(context),ConfigUtil.getRecognizeThreshold(context));
    }

    public void initConfig(Context context, boolean isRgbFront, boolean enableLiveness, float imageQualityTh, float irThreshold, float similarThreshold) {

        this.context = context.getApplicationContext();

        // With isRgbFront true the RGB camera gets id 1 and the IR camera id 0; otherwise the
        // other way round. The saved extra rotations must be numeric strings, or Integer.parseInt
        // throws.
        previewConfig = new PreviewConfig(isRgbFront ? 1 : 0, !isRgbFront ? 1 : 0, Integer.parseInt(
                ConfigUtil.getRgbCameraAdditionalRotation(context)), Integer.parseInt(ConfigUtil
                .getIrCameraAdditionalRotation
                        (context)));
        // 其它配置
        recognizeConfiguration = new RecognizeConfiguration.Builder()
                .enableLiveness(enableLiveness)
                .enableImageQuality(true)
                .maxDetectFaces(ConfigUtil.getRecognizeMaxDetectFaceNum(context))
                .keepMaxFace(ConfigUtil.isKeepMaxFace(context))
                .similarThreshold(similarThreshold)
                .imageQualityThreshold(imageQualityTh)
                .livenessParam(new LivenessParam(ConfigUtil.getRgbLivenessThreshold(context), irThreshold))
                .build();
        // Queried once here and kept in a field.
        supportedPreviewSize = DualCameraHelper.getCommonSupportedPreviewSize();
    }


    public void initEngine(Context context, boolean enableLiveness2, boolean faceMask) {
        // Stops the previews, frees any previous engines, FaceServer and face helper before
        // building new ones, so calling this more than once does not keep the old engines running.
        release();

        FaceServer.getInstance().init(context);

        // 人脸引擎初始化
        ftEngine = new FaceEngine();
        // faceMask为true时附加额外的检测功能位
        int videoMask = faceMask ? 513 : 1;
        // Video-mode tracking engine used on every preview frame; the last argument is the
        // detection feature mask, chosen above from faceMask.
        ftEngine.init(
                context, DetectMode.ASF_DETECT_MODE_VIDEO,
                ConfigUtil.getFtOrient(context),
                recognizeScale,
                ConfigUtil.getRecognizeMaxDetectFaceNum(context),
                videoMask);

        // 人脸识别初始化
        frEngine = new FaceEngine();
        // Image-mode engine for feature extraction during recognition, limited to upright (0
        // degree) faces.
        frEngine.init(context, DetectMode.ASF_DETECT_MODE_IMAGE, DetectFaceOrientPriority.ASF_OP_0_ONLY,
                recognizeScale, 10, FaceEngine.ASF_FACE_RECOGNITION);

        // 活体检测初始化
        if (enableLiveness2) {
            // Only created when liveness is requested; with the default IR liveness type the IR
            // liveness feature is requested, and with RGB the RGB one.
            flEngine = new FaceEngine();
            flEngine.init(context, DetectMode.ASF_DETECT_MODE_VIDEO,DetectFaceOrientPriority.ASF_OP_0_ONLY,
                    recognizeScale,10,
                    livenessType== LivenessType.RGB?	FaceEngine.ASF_LIVENESS: FaceEngine.ASF_IR_LIVENESS
            );
        }
    }


    /*****************************************
     *                 预览摄像
     ****************************************/
    public void initRgbCamera(TextureView rgbPreview, FaceRectView faceInfoRgb) {
        // Sizes the preview, builds the coordinate transformer and the face helper once the real
        // preview size is known; frames arriving before that return no faces.
        CameraListener rgbCameraListener = new CameraListener() {
            @Override
            public void onCameraOpened(Camera camera, int cameraId, int displayOrientation, boolean isMirror) {
                helper.rgbFaceRectView = faceInfoRgb;
                Context context2 =rgbPreview.getContext();
                // The size the camera actually chose, which may differ from the one requested
                // through loadPreviewSize.
                Camera.Size lastPreviewSize = camera.getParameters().getPreviewSize();
                ViewGroup.LayoutParams layoutParams =adjustPreviewViewSize(rgbPreview,faceInfoRgb,lastPreviewSize,displayOrientation,1);
                rgbFaceRectTransformer = new FaceRectTransformer(lastPreviewSize.width, lastPreviewSize.height, layoutParams.width,
                        layoutParams.height, displayOrientation,  cameraId,isMirror, ConfigUtil.isDrawRgbRectHorizontalMirror(context), ConfigUtil.isDrawRgbRectVerticalMirror(context));
                // When area limiting is on, a full-size overlay lets the user drag a rectangle
                // that is passed to the face helper through setRecognizeArea.
                if (ConfigUtil.isRecognizeAreaLimited(context2)) {
                    RecognizeAreaView recognizeAreaView = new RecognizeAreaView(context2);
                    recognizeAreaView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
                    recognizeAreaView.setOnRecognizeAreaChangedListener(new RecognizeAreaView.OnRecognizeAreaChangedListener() {
                        @Override
                        public void onRecognizeAreaChanged(Rect rect) {
                            setRecognizeArea(rect);
                        }
                    });
                    // Laid over the preview in its frame, in place of the one that an earlier opening put there.
                    ViewGroup parent = (ViewGroup) faceInfoRgb.getParent();
                    // Walks from the end so that removing a child does not shift the indices still
                    // to be visited.
                    for (int i = parent.getChildCount() - 1; i >= 0; i--)
                        if (parent.getChildAt(i) instanceof RecognizeAreaView) parent.removeViewAt(i);
                    parent.addView(recognizeAreaView);
                }

                // Must run after the transformer is built, because the transformer is handed to
                // the helper on the next line.
                initFaceHelper(context2, lastPreviewSize);
                faceHelper.setRgbFaceRectTransformer(rgbFaceRectTransformer);

                if (recognizeCallback != null) {
                    recognizeCallback.onCameraOpen(cameraId);
                }
            }

            @Override
            public void onPreview(final byte[] nv21, Camera camera) {
                if (faceInfoRgb != null) {
                    faceInfoRgb.clearFaceInfo();
                }
                // Returns null while the face helper is missing or while IR mode is still waiting
                // for its first IR frame, in which case nothing is drawn.
                List<FacePreviewInfo> facePreviewInfoList = onPreviewFrame(nv21, doRecognize);
                if (facePreviewInfoList != null && rgbFaceRectTransformer != null) {
                    drawPreviewInfo(facePreviewInfoList);
                }
                clearLeftFace(facePreviewInfoList);
            }

            @Override
            public void onCameraClosed() {
                // Dropping the helper here means startPerview will not restart this camera;
                // initRgbCamera must be called again.
                helper.rgbCameraHelper = null;
                Log.i(TAG, "onCameraClosed: ");
            }

            @Override
            public void onCameraError(Exception e) {
                Log.i(TAG, "onCameraError: " + e.getMessage());
                e.printStackTrace();
                helper.rgbCameraHelper = null;
            }

            @Override
            public void onCameraConfigurationChanged(int cameraID, int displayOrientation) {
                if (rgbFaceRectTransformer != null) {
                    rgbFaceRectTransformer.setCameraDisplayOrientation(displayOrientation);
                }
                Log.i(TAG, "onCameraConfigurationChanged: " + cameraID + "  " + displayOrientation);
            }
        };

        // Reads the view's measured size, so call this after the TextureView has been laid out;
        // before that the size passed is 0 by 0.
        rgbCameraHelper = new DualCameraHelper.Builder()
                .previewViewSize(new Point(rgbPreview.getMeasuredWidth(), rgbPreview.getMeasuredHeight()))
                .rotation(((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation())
                .additionalRotation(previewConfig.getRgbAdditionalDisplayOrientation())
                .previewSize(loadPreviewSize())
                .specificCameraId(previewConfig.getRgbCameraId())
                .isMirror(ConfigUtil.isDrawRgbPreviewHorizontalMirror(context))
                .previewOn(rgbPreview)
                .cameraListener(rgbCameraListener)
                .isMirror(true)
                .build();
        rgbCameraHelper.setSpecificPreviewSize(loadPreviewSize());
        rgbCameraHelper.init();
        // Switching to GONE and back requests a new layout of both views while leaving them
        // visible.
        rgbPreview.setVisibility(View.GONE);
        rgbPreview.setVisibility(View.VISIBLE);
        faceInfoRgb.setVisibility(View.GONE);
        faceInfoRgb.setVisibility(View.VISIBLE);
    }

    public void initIrCamera(TextureView irPreview, FaceRectView faceInfoIr) {

        // Skipped when liveness works on RGB frames, since no IR frame is needed then.
        if (livenessType == LivenessType.RGB || !enableLivenessDetect) {
            return;
        }

        irPreview.getContext();
        CameraListener irCameraListener = new CameraListener() {
            @Override
            public void onCameraOpened(Camera camera, int cameraId, int displayOrientation, boolean isMirror) {
                helper.irFaceRectView = faceInfoIr;
                Camera.Size lastPreviewSize = camera.getParameters().getPreviewSize();
                ViewGroup.LayoutParams layoutParams =adjustPreviewViewSize(irPreview,faceInfoIr,lastPreviewSize,displayOrientation,1);
                irFaceRectTransformer = new FaceRectTransformer(lastPreviewSize.width, lastPreviewSize.height, layoutParams.width,
                        layoutParams.height, displayOrientation, cameraId,
                        isMirror, ConfigUtil.isDrawIrRectHorizontalMirror(context),
                        ConfigUtil.isDrawIrRectVerticalMirror(context));
                // the face helper is set up when the RGB camera opens
                if (faceHelper != null) faceHelper.setIrFaceRectTransformer(irFaceRectTransformer);
                if (recognizeCallback != null) {
                    recognizeCallback.onCameraOpen(cameraId);
                }

            }

            @Override
            public void onPreview(final byte[] nv21, Camera camera) {
                // Only stores the frame; detection runs on the RGB callback, which pairs the
                // newest stored IR frame with each RGB frame.
                refreshIrPreviewData(nv21);
            }

            @Override
            public void onCameraClosed() {
                Log.i(TAG, "onCameraClosed: ");
                helper.irFaceRectView = null;
            }

            @Override
            public void onCameraError(Exception e) {
                Log.i(TAG, "onCameraError: " + e.getMessage());
                e.printStackTrace();
                helper.irFaceRectView = null;
            }

            @Override
            public void onCameraConfigurationChanged(int cameraID, int displayOrientation) {
                if (irFaceRectTransformer != null) {
                    irFaceRectTransformer.setCameraDisplayOrientation(displayOrientation);
                }
                Log.i(TAG, "onCameraConfigurationChanged: " + cameraID + "  " + displayOrientation);
            }
        };
        irCameraHelper = new DualCameraHelper.Builder()
                .previewViewSize(new Point(irPreview.getMeasuredWidth(), irPreview.getMeasuredHeight()))
                .rotation(((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation())
                .specificCameraId(previewConfig.getIrCameraId())
                .previewOn(irPreview)
                .cameraListener(irCameraListener)
                .isMirror(ConfigUtil.isDrawIrPreviewHorizontalMirror(context))
                .previewSize(loadPreviewSize())
                .additionalRotation(previewConfig.getIrAdditionalDisplayOrientation())
                .isMirror(false)
                .build();
        irCameraHelper.setSpecificPreviewSize(loadPreviewSize());
        irCameraHelper.init();
        irPreview.setVisibility(View.GONE);
        irPreview.setVisibility(View.VISIBLE);

        faceInfoIr.setVisibility(View.GONE);
        faceInfoIr.setVisibility(View.VISIBLE);
    }


    private void onIrCameraOpened(Camera camera) {

    }

    private void refreshIrPreviewData(byte[] nv21) {
        // Keeps a reference to the camera's buffer rather than a copy.
        this.irNV21 = nv21;
    }

    /**
     * Has no effect until the RGB camera has opened and the face helper exists.
     */
    public void setRecognizeArea(Rect rect) {
        if (faceHelper != null) {
            faceHelper.setRecognizeArea(rect);
        }
    }

    private List<FacePreviewInfo> onPreviewFrame(byte[] nv21, boolean doRecognize) {

        if (faceHelper == null) {
            return null;
        }
        // In IR mode detection waits until at least one IR frame has arrived, because the helper
        // gets both frames together.
        if (livenessType == LivenessType.IR && irNV21 == null) {
            return null;
        }
        List<FacePreviewInfo> facePreviewInfoList = faceHelper.onPreviewFrame(nv21, irNV21, doRecognize);
        // 0: 等待注册
        if (registerStatus == 0 && facePreviewInfoList.size() > 0) {
            // Registration uses only the first face in the list, and only when the state is armed.
            registerFace(nv21, facePreviewInfoList.get(0));
        }
        return facePreviewInfoList;
    }

    private void registerFace(final byte[] nv21, final FacePreviewInfo facePreviewInfo) {
        // 1: 注册中
        registerStatus = 1;
        Observable.create((ObservableEmitter<RegisterFaceInfo> emitter) -> {
            String tempFaceId;
            // A null or empty id falls back to a generated name, e.g. a tracked face count of 5
            // gives "user_5".
            if (TextUtils.isEmpty(faceId)) {
                tempFaceId = "user_" + faceHelper.getTrackedFaceCount();
            } else {
                tempFaceId = faceId;
            }
            // Registers a copy of the frame using the preview size the helper was built for and
            // the RGB face rectangle.
            boolean success = FaceServer.getInstance().registerNv21(context, nv21.clone(), previewSize.width, previewSize.height, facePreviewInfo.getFaceInfoRgb(), tempFaceId);
            RegisterFaceInfo registerFaceInfo = new RegisterFaceInfo(nv21, facePreviewInfo, tempFaceId, success);
            if (success) {
                FaceEntity faceEntity;
                try {
                    // On success the stored entity is looked up by the same name it was registered
                    // under and attached to the result.
                    faceEntity = FaceServer.getInstance().getFaceDatabase(context).getFaceByName(tempFaceId);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                registerFaceInfo.setFaceEntity(faceEntity);
            }


            emitter.onNext(registerFaceInfo);

        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RegisterFaceInfo>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(RegisterFaceInfo value) {
                        if (onRegisterFinishedCallback != null) {
                            onRegisterFinishedCallback.onRegisterFinished(value);
                        }
                        // Returning to idle after the callback lets a later setRegisterFace arm
                        // registration again.
                        registerStatus = 2;
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (onRegisterFinishedCallback != null) {
                            onRegisterFinishedCallback.onRegisterFinished(null);
                        }
                        registerStatus = 2;
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
    /**
     * Passed to every FaceHelper it builds; it forwards recognition results to whatever callback
     * is set at the time, while camera-open events are sent directly by the camera listeners
     * instead.
     */
    private class MyRecongize implements RecognizeCallback{


        @Override
        public void onCameraOpen(int cameraId) {
        }

        @Override
        public void onRecognized(SceneFaceInfo sceneFaceInfo, CompareResult compareResult, Integer errorCode, boolean success) {
            if (recognizeCallback!=null){
                recognizeCallback.onRecognized(sceneFaceInfo,compareResult,errorCode,success);
            }
        }
    }

    /**
     * 读取配置中的预览分辨率（格式：宽x高）
     */
    public  Point loadPreviewSize() {
        // The saved value must have the form width x height, e.g. "1280x720" becomes Point(1280,
        // 720); any other form throws while parsing or indexing.
        final String[] previewSize = ConfigUtil.getPreviewSize(ArcFaceApplication.getApplication()).split("x");
        Point p = new Point(Integer.parseInt(previewSize[0]), Integer.parseInt(previewSize[1]));
        return p;
    }
    private void drawPreviewInfo(List<FacePreviewInfo> facePreviewInfoList) {
        // Each view is drawn only while both it and its transformer exist; stopPerview clears the
        // views, which stops drawing.
        if (this.rgbFaceRectView != null && this.rgbFaceRectTransformer != null) {
            List<FaceRectView.DrawInfo> drawInfoRgbList = getDrawInfo(facePreviewInfoList, LivenessType.RGB);
            // 显示画面
            this.rgbFaceRectView.drawRealtimeFaceInfo(drawInfoRgbList);
        }
        // The IR boxes come from the same face list, using each face's IR-transformed rectangle.
        if (this.irFaceRectView != null && this.irFaceRectTransformer != null) {
            List<FaceRectView.DrawInfo> drawInfoIrList = getDrawInfo(facePreviewInfoList, LivenessType.IR);
            this.irFaceRectView.drawRealtimeFaceInfo(drawInfoIrList);
        }
    }


    /**
     * face辅助工具初始化
     *
     */
    private void initFaceHelper(Context context, Camera.Size lastPreviewSize) {

        // 尚未初始化或预览尺寸变化时才重新初始化FaceHelper
        if (faceHelper == null || lastPreviewSize == null || lastPreviewSize.width != previewSize.width || lastPreviewSize.height != previewSize.height) {
            // Carries the face numbering over from the helper being replaced, so generated names
            // and track ids continue instead of restarting.
            Integer trackedFaceCount = null;
            // 记录切换时的人脸序号
            if (faceHelper != null) {
                trackedFaceCount = faceHelper.getTrackedFaceCount();
                faceHelper.release();
            }
            // Records the new size so a later camera opening with the same size reuses this
            // helper.
            previewSize = new PicInfo(lastPreviewSize.width, lastPreviewSize.height);
            int horizontalOffset = ConfigUtil.getDualCameraHorizontalOffset(context);
            int verticalOffset = ConfigUtil.getDualCameraVerticalOffset(context);
            int maxDetectNum = ConfigUtil.getRecognizeMaxDetectFaceNum(context);
            // Both queue sizes equal the maximum number of faces to detect; the engines captured
            // here are the ones created by the latest initEngine call.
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
                    // 设置双目之间的人脸框调整
                    .dualCameraFaceInfoTransformer(
                            info -> {
                                // 拷贝出新的FaceInfo，重设人脸框，否则会导致之前的人脸框也随之改变
                                FaceInfo ftFaceInfo = new FaceInfo(info);
                                // Shifts the RGB box by the configured offsets to find the face in
                                // the IR frame, e.g. offsets (20, -10) move (100,100,200,200) to
                                // (120,90,220,190).
                                ftFaceInfo.getRect().offset(horizontalOffset, verticalOffset);
                                return ftFaceInfo;
                            }
                    )
                    .build();
        }
    }

    private PreviewConfig getPreviewConfig() {
        return null;
    }

    /**
     * 将相机的实际预览大小调整为view的大小，因为有些手机相机尺寸不支持某些大小，可能会导致宽高变形
     * @param view     需要调整大小的view
     * @param faceInfo 人脸框view，与预览view使用相同的大小
     * @param cameraSize    相机当前宽高
     * @param displayOrientation 显示方向
     * @param scale 缩放比例
     */
    private ViewGroup.LayoutParams adjustPreviewViewSize(View view, FaceRectView faceInfo, Camera.Size cameraSize, int displayOrientation, float scale) {
        if (view == null) {
            return null;
        }
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

        int previewW = view.getMeasuredWidth();
        int previewH = view.getMeasuredHeight();

        //surfaceview必须按照摄像头宽高比例来设置大小才不会导致扭曲
        float ratio = ((float) cameraSize.height) / cameraSize.width;

        // Uses the short side over the long side whatever the camera orientation, e.g. 1280x720
        // gives 0.5625.
        if (ratio > 1) {
            // 将短边调整为0到1之间的比例
            ratio = 1 / ratio;
        }
        // At 0 or 180 degrees the view keeps its width and the height is derived from it; at 90 or
        // 270 the height is kept and the width derived, e.g. a measured height of 1920 with ratio
        // 0.5625 gives a width of 1080.
        if (displayOrientation % 180 == 0) {
            layoutParams.width = previewW;
            layoutParams.height = (int) (previewW * ratio);
        } else {
            layoutParams.height = previewH;
            layoutParams.width = (int) (previewH * ratio);
        }
        // The int fields are multiplied by a float and truncated back to int; with the scale of 1
        // used by both callers nothing changes.
        layoutParams.width *= scale;
        layoutParams.height *= scale;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);

        // 宽度超出屏幕时按比例缩小
        if (layoutParams.width >= displayMetrics.widthPixels) {
            // Shrinks both sides by the same factor to keep the aspect ratio, e.g. a width of 1440
            // on a 1080-pixel screen gives 1.333, so 1440 by 810 becomes 1080 by 607.
            float ratio2 = (float) layoutParams.width / displayMetrics.widthPixels;
            layoutParams.width /= ratio2;
            layoutParams.height /= ratio2;
        }

        // 高度超出屏幕时按比例缩小
        if (layoutParams.height >= displayMetrics.heightPixels) {
            // Applied after the width check, so a result that is still too tall is shrunk again in
            // the same way.
            float ratio2 = (float) layoutParams.height / displayMetrics.heightPixels;
            layoutParams.width /= ratio2;
            layoutParams.height /= ratio2;
        }
        if (view != null) {
            view.setLayoutParams(layoutParams);
        }
        if (faceInfo != null) {
            faceInfo.setLayoutParams(layoutParams);
        }
        return layoutParams;
    }

    /**
     * 移除跟踪ID已不在预览画面中的比对结果
     *
     * @param facePreviewInfos 当前帧的人脸信息
     */
    public void clearLeftFace(List<FacePreviewInfo> facePreviewInfos) {
        List<CompareResult> compareResults = new ArrayList<>();
        for (int i = compareResults.size() - 1; i >= 0; i--) {
            boolean existTrackId = false;
            for (FacePreviewInfo facePreviewInfo : facePreviewInfos) {
                if (facePreviewInfo.getTrackId() == compareResults.get(i).getTrackId()) {
                    existTrackId = true;
                    break;
                }
            }
            if (!existTrackId) {
                compareResults.remove(i);
                faceItemEvent = new RecognizeViewModel.FaceItemEvent(i, RecognizeViewModel.EventType.REMOVED);
            }
        }


    }

    /**
     * 生成人脸框的绘制信息
     */
    public List<FaceRectView.DrawInfo> getDrawInfo(List<FacePreviewInfo> facePreviewInfoList, LivenessType livenessType) {
        List<FaceRectView.DrawInfo> drawInfoList = new ArrayList<>();
        for (int i = 0; i < facePreviewInfoList.size(); i++) {
            // All three lookups are by track id; a face whose status or liveness is not yet known
            // gets null.
            String name = faceHelper.getName(facePreviewInfoList.get(i).getTrackId());
            Integer liveness = faceHelper.getLiveness(facePreviewInfoList.get(i).getTrackId());
            Integer recognizeStatus = faceHelper.getRecognizeStatus(facePreviewInfoList.get(i).getTrackId());

            // 根据识别结果和活体结果设置颜色：黄色未知，红色失败，绿色成功
            int color = -256;
            if (recognizeStatus != null) {
                if (recognizeStatus == 2) {
                    color = -65536;
                }
                if (recognizeStatus == 1) {
                    color = -16711936;
                }
            }
            // A liveness value of 0 turns the box red whatever the recognition status.
            if (liveness != null && liveness == 0) {
                color = -65536;
            }

            // With no recognized name the track id is shown, e.g. track 7 is labelled "7"; an
            // unknown liveness is drawn as -1.
            drawInfoList.add(new FaceRectView.DrawInfo(livenessType == LivenessType.RGB ? facePreviewInfoList.get(i).getRgbTransformedRect() :
                    facePreviewInfoList.get(i).getIrTransformedRect(),
                    -1,
                    0,
                    liveness == null ? -1 : liveness,
                    color,
                    name == null ? String.valueOf(facePreviewInfoList.get(i).getTrackId()) : name));
        }
        return drawInfoList;
    }


    /**
     * 销毁引擎，加锁执行
     */
    private void unInit() {
        // Each unInit runs while holding that engine's monitor, so it waits for any other code
        // that holds the same engine lock.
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
        // Also releases the face database service started in initEngine.
        FaceServer.getInstance().release();
    }

    public void stopPerview() {
        if (context != null) {
            if (faceHelper != null) {
                // Saves the tracked face count so that a helper built later without a previous one
                // continues the numbering from the saved value.
                ConfigUtil.setTrackedFaceCount(context, faceHelper.getTrackedFaceCount());
            }
        }
        if (rgbCameraHelper != null) {
            rgbCameraHelper.stop();
        }

        if (irCameraHelper != null) {
            irCameraHelper.stop();
        }
        // Only clears recognition results; the helper itself is kept, and release frees it.
        if (faceHelper != null) {
            faceHelper.clearRecognize();
        }
        // Clearing the views stops drawPreviewInfo from drawing until a camera opens again and
        // sets them.
        rgbFaceRectView = null;
        irFaceRectView = null;
        endRegisterStatus();
    }

    public void endRegisterStatus() {
        // 2: 注册结束
        registerStatus = 2;
    }

    public void startPerview() {
        if (rgbCameraHelper != null) {
            rgbCameraHelper.start();
        }
        if (irCameraHelper != null) {
            irCameraHelper.start();
        }
    }

    /**
     * Frees the engines and face helper but not the cameras; clearView releases the camera
     * helpers.
     */
    public void release() {
        stopPerview();
        unInit();
        if (faceHelper != null) {
            faceHelper.release();
        }
        faceHelper = null;
    }

    /**
     * After this, startPerview does nothing until the cameras are set up again with initRgbCamera
     * and initIrCamera.
     */
    public void clearView() {
        if (rgbCameraHelper != null) {
            rgbCameraHelper.release();
        }
        if (irCameraHelper != null) {
            irCameraHelper.release();
        }
        rgbCameraHelper = null;
        irCameraHelper = null;
    }

    /**
     * Arms registration for the next RGB frame that contains a face; passing null or an empty id
     * makes the name generated.
     */
    public void setRegisterFace(String faceId) {
        registerStatus = 0;
        this.faceId = faceId;
    }

}
