// Stand-in for ArcSoft ArcFace 3.x Pro (vendor SDK, not served by any registry): engine with detection, features, comparison, liveness and quality done on the frame's pixels (FrameAnalyzer); activation is a licence this stand-in never grants.
package com.arcsoft.face;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;

import com.arcsoft.face.enums.DetectFaceOrientPriority;
import com.arcsoft.face.enums.DetectMode;
import com.arcsoft.face.model.ActiveDeviceInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

/**
 * @describe 人脸引擎。init 时的 combinedMask 决定可用的功能；视频模式下同一张脸跨帧保持 faceId。
 * 激活：本替身没有厂商的授权服务与签名密钥，getActiveFileInfo 总是“未激活”，
 * activeOnline / activeOffline 总是拒绝；是否因未激活而不建引擎由应用自己检查（FaceEngineHelper.isActivated）
 */
public class FaceEngine {
    public static final int CP_PAF_NV21 = FrameAnalyzer.NV21;
    public static final int CP_PAF_BGR24 = FrameAnalyzer.BGR24;

    public static final int ASF_FACE_DETECT = 0x1;
    public static final int ASF_FACE_RECOGNITION = 0x4;
    public static final int ASF_LIVENESS = 0x80;
    public static final int ASF_IMAGEQUALITY = 0x200;
    public static final int ASF_IR_LIVENESS = 0x400;

    public static final int ASF_OC_0 = 0x1;

    private static final float DEFAULT_RGB_LIVENESS_THRESHOLD = 0.5f;
    private static final float DEFAULT_IR_LIVENESS_THRESHOLD = 0.7f;

    private boolean inited;
    private DetectMode detectMode;
    private int scale;
    private int maxFaceNum;
    private int mask;
    private LivenessParam livenessParam;
    /** 视频模式：上一帧的人脸，用来延续 faceId */
    private List<FaceInfo> lastFaces = new ArrayList<>();
    private int nextFaceId;
    private final List<LivenessInfo> rgbLiveness = new ArrayList<>();
    private final List<LivenessInfo> irLiveness = new ArrayList<>();

    public FaceEngine() {
    }

    /**
     * @param detectFaceScaleVal 人脸框长边与图像长边之比的倒数上限，2~32；越大能检测越小的脸
     * @param combinedMask       ASF_* 功能位的组合
     */
    public synchronized int init(Context context, DetectMode detectMode, DetectFaceOrientPriority detectFaceOrientPriority,
                                 int detectFaceScaleVal, int detectFaceMaxNum, int combinedMask) {
        if (context == null || detectMode == null || detectFaceOrientPriority == null || combinedMask == 0) {
            return ErrorInfo.MERR_INVALID_PARAM;
        }
        if (inited) {
            return ErrorInfo.MERR_BAD_STATE;
        }
        if (detectFaceScaleVal < 2 || detectFaceScaleVal > 32) {
            return ErrorInfo.MERR_ASF_SCALE_NOT_SUPPORT;
        }
        if (detectFaceMaxNum < 1 || detectFaceMaxNum > 50) {
            return ErrorInfo.MERR_INVALID_PARAM;
        }
        // detectFaceOrientPriority is only null-checked and never stored, so every face comes back
        // as ASF_OC_0; the SDK uses it to choose which face orientations it looks for.
        this.detectMode = detectMode;
        this.scale = detectFaceScaleVal;
        this.maxFaceNum = detectFaceMaxNum;
        this.mask = combinedMask;
        this.lastFaces = new ArrayList<>();
        this.nextFaceId = 0;
        inited = true;
        return ErrorInfo.MOK;
    }

    public synchronized int unInit() {
        if (!inited) {
            return ErrorInfo.MERR_BAD_STATE;
        }
        inited = false;
        lastFaces.clear();
        rgbLiveness.clear();
        irLiveness.clear();
        return ErrorInfo.MOK;
    }

    private int checkState(int feature) {
        if (!inited) {
            return ErrorInfo.MERR_BAD_STATE;
        }
        return (mask & feature) == feature ? ErrorInfo.MOK : ErrorInfo.MERR_ASF_EX_FEATURE_UNSUPPORTED_ON_INIT;
    }

    /**
     * 检测人脸，结果追加到 faceInfoList（先清空）
     */
    public synchronized int detectFaces(byte[] data, int width, int height, int format, List<FaceInfo> faceInfoList) {
        int code = checkState(ASF_FACE_DETECT);
        if (code == ErrorInfo.MOK) {
            code = faceInfoList == null ? ErrorInfo.MERR_INVALID_PARAM : FrameAnalyzer.check(data, width, height, format);
        }
        if (code != ErrorInfo.MOK) {
            return code;
        }
        faceInfoList.clear();
        int minSide = Math.max(width, height) / scale;
        // Faces come from FrameAnalyzer's search for blobs brighter or darker than the frame's
        // border, not from the SDK's trained detector, so a face on a background of similar
        // brightness is not found here.
        List<Rect> rects = FrameAnalyzer.findFaces(data, width, height, format, minSide, maxFaceNum);
        List<FaceInfo> faces = new ArrayList<>();
        List<FaceInfo> previous = new ArrayList<>(lastFaces);
        for (int i = 0; i < rects.size(); i++) {
            FaceInfo faceInfo = new FaceInfo(rects.get(i), ASF_OC_0);
            if (detectMode == DetectMode.ASF_DETECT_MODE_VIDEO) {
                FaceInfo same = bestOverlap(previous, faceInfo.getRect());
                if (same != null) {
                    previous.remove(same);
                    faceInfo.setFaceId(same.getFaceId());
                } else {
                    faceInfo.setFaceId(nextFaceId++);
                }
            } else {
                faceInfo.setFaceId(i);
            }
            faces.add(faceInfo);
        }
        lastFaces = faces;
        for (FaceInfo faceInfo : faces) {
            faceInfoList.add(new FaceInfo(faceInfo));
        }
        return ErrorInfo.MOK;
    }

    /**
     * @return 与 rect 交并比不小于 0.3 中最大的一个
     */
    private static FaceInfo bestOverlap(List<FaceInfo> previous, Rect rect) {
        FaceInfo best = null;
        float bestIou = 0.3f;
        for (FaceInfo faceInfo : previous) {
            Rect other = faceInfo.getRect();
            Rect overlap = new Rect();
            if (!overlap.setIntersect(rect, other)) {
                continue;
            }
            float inter = overlap.width() * (float) overlap.height();
            float union = rect.width() * (float) rect.height() + other.width() * (float) other.height() - inter;
            float iou = inter / union;
            if (iou >= bestIou) {
                bestIou = iou;
                best = faceInfo;
            }
        }
        return best;
    }

    public synchronized int setLivenessParam(LivenessParam livenessParam) {
        if (livenessParam == null) {
            return ErrorInfo.MERR_INVALID_PARAM;
        }
        this.livenessParam = livenessParam;
        return ErrorInfo.MOK;
    }

    private int checkFaces(byte[] data, int width, int height, int format, List<FaceInfo> faceInfoList, int feature) {
        int code = checkState(feature);
        if (code != ErrorInfo.MOK) {
            return code;
        }
        if (faceInfoList == null) {
            return ErrorInfo.MERR_INVALID_PARAM;
        }
        return FrameAnalyzer.check(data, width, height, format);
    }

    /**
     * 可见光处理：combinedMask 含 ASF_LIVENESS 时做可见光活体，结果用 getLiveness 取
     */
    public synchronized int process(byte[] data, int width, int height, int format, List<FaceInfo> faceInfoList, int combinedMask) {
        // Other combinedMask bits are ignored and only visible-light liveness is computed; the
        // SDK's process also fills age, gender and 3D angle results for the bits the engine was
        // initialised with.
        if ((combinedMask & ASF_LIVENESS) == 0) {
            return ErrorInfo.MERR_INVALID_PARAM;
        }
        int code = checkFaces(data, width, height, format, faceInfoList, ASF_LIVENESS);
        if (code != ErrorInfo.MOK) {
            return code;
        }
        float threshold = livenessParam == null ? DEFAULT_RGB_LIVENESS_THRESHOLD : livenessParam.getRgbThreshold();
        rgbLiveness.clear();
        for (FaceInfo faceInfo : faceInfoList) {
            rgbLiveness.add(new LivenessInfo(FrameAnalyzer.rgbLiveness(data, width, height, format, faceInfo.getRect(), threshold)));
        }
        return ErrorInfo.MOK;
    }

    /**
     * 红外处理（一张人脸）：combinedMask 含 ASF_IR_LIVENESS，结果用 getIrLiveness 取
     */
    public synchronized int processIr(byte[] data, int width, int height, int format, List<FaceInfo> faceInfoList, int combinedMask) {
        if ((combinedMask & ASF_IR_LIVENESS) == 0) {
            return ErrorInfo.MERR_INVALID_PARAM;
        }
        int code = checkFaces(data, width, height, format, faceInfoList, ASF_IR_LIVENESS);
        if (code != ErrorInfo.MOK) {
            return code;
        }
        float threshold = livenessParam == null ? DEFAULT_IR_LIVENESS_THRESHOLD : livenessParam.getIrThreshold();
        irLiveness.clear();
        if (faceInfoList.size() > 1) {
            irLiveness.add(new LivenessInfo(LivenessInfo.FACE_NUM_MORE_THAN_ONE));
        } else if (faceInfoList.size() == 1) {
            irLiveness.add(new LivenessInfo(FrameAnalyzer.irLiveness(data, width, height, format, faceInfoList.get(0).getRect(), threshold)));
        }
        return ErrorInfo.MOK;
    }

    public synchronized int getLiveness(List<LivenessInfo> livenessInfoList) {
        return copyResult(rgbLiveness, livenessInfoList, ASF_LIVENESS);
    }

    public synchronized int getIrLiveness(List<LivenessInfo> livenessInfoList) {
        return copyResult(irLiveness, livenessInfoList, ASF_IR_LIVENESS);
    }

    private int copyResult(List<LivenessInfo> from, List<LivenessInfo> to, int feature) {
        int code = checkState(feature);
        if (code != ErrorInfo.MOK) {
            return code;
        }
        if (to == null) {
            return ErrorInfo.MERR_INVALID_PARAM;
        }
        to.clear();
        to.addAll(from);
        return ErrorInfo.MOK;
    }

    /**
     * 质量检测（引擎需含 ASF_IMAGEQUALITY）
     *
     * @param isMask 是否戴口罩（本引擎不区分）
     */
    public synchronized int imageQualityDetect(byte[] data, int width, int height, int format, FaceInfo faceInfo,
                                               int isMask, ImageQualitySimilar imageQualitySimilar) {
        int code = checkState(ASF_IMAGEQUALITY);
        if (code != ErrorInfo.MOK) {
            return code;
        }
        if (faceInfo == null || imageQualitySimilar == null) {
            return ErrorInfo.MERR_INVALID_PARAM;
        }
        code = FrameAnalyzer.check(data, width, height, format);
        if (code != ErrorInfo.MOK) {
            return code;
        }
        imageQualitySimilar.setScore(FrameAnalyzer.quality(data, width, height, format, faceInfo.getRect()));
        return ErrorInfo.MOK;
    }

    /**
     * 提取 faceInfo 处人脸的特征（引擎需含 ASF_FACE_RECOGNITION）
     */
    public synchronized int extractFaceFeature(byte[] data, int width, int height, int format, FaceInfo faceInfo, FaceFeature feature) {
        int code = checkState(ASF_FACE_RECOGNITION);
        if (code != ErrorInfo.MOK) {
            return code;
        }
        if (faceInfo == null || feature == null) {
            return ErrorInfo.MERR_INVALID_PARAM;
        }
        code = FrameAnalyzer.check(data, width, height, format);
        if (code != ErrorInfo.MOK) {
            return code;
        }
        Rect rect = faceInfo.getRect();
        if (rect == null || rect.isEmpty()) {
            return ErrorInfo.MERR_ASF_EX_INVALID_FACE_INFO;
        }
        float[] values = FrameAnalyzer.feature(data, width, height, format, rect);
        if (values == null) {
            return ErrorInfo.MERR_FSDK_FACEFEATURE_LOW_CONFIDENCE_LEVEL;
        }
        feature.setFeatureData(FrameAnalyzer.encode(values));
        return ErrorInfo.MOK;
    }

    /**
     * 比对两个特征，相似度 0~1 写入 faceSimilar
     */
    public synchronized int compareFaceFeature(FaceFeature feature1, FaceFeature feature2, FaceSimilar faceSimilar) {
        int code = checkState(ASF_FACE_RECOGNITION);
        if (code != ErrorInfo.MOK) {
            return code;
        }
        if (feature1 == null || feature2 == null || faceSimilar == null) {
            return ErrorInfo.MERR_INVALID_PARAM;
        }
        float[] a = FrameAnalyzer.decode(feature1.getFeatureData());
        float[] b = FrameAnalyzer.decode(feature2.getFeatureData());
        if (a == null || b == null) {
            return ErrorInfo.MERR_FSDK_FACEFEATURE_INVALID_FORMAT;
        }
        faceSimilar.setScore(FrameAnalyzer.similarity(a, b));
        return ErrorInfo.MOK;
    }

    /**
     * 读取本机激活文件；本替身从不激活，总是 MERR_ASF_NOT_ACTIVATED
     */
    public static int getActiveFileInfo(Context context, ActiveFileInfo activeFileInfo) {
        if (context == null || activeFileInfo == null) {
            return ErrorInfo.MERR_INVALID_PARAM;
        }
        return ErrorInfo.MERR_ASF_NOT_ACTIVATED;
    }

    /**
     * 在线激活：需要厂商授权服务，本替身总是拒绝
     */
    public static int activeOnline(Context context, String activeKey, String appId, String sdkKey) {
        if (context == null || isEmpty(activeKey) || isEmpty(appId) || isEmpty(sdkKey)) {
            return ErrorInfo.MERR_INVALID_PARAM;
        }
        return ErrorInfo.MERR_ASF_ACTIVATION_FAIL;
    }

    /**
     * 离线激活：激活文件须有厂商签名，本替身无法验证，总是拒绝
     */
    public static int activeOffline(Context context, String filePath) {
        if (context == null || isEmpty(filePath) || !new File(filePath).isFile()) {
            return ErrorInfo.MERR_INVALID_PARAM;
        }
        return ErrorInfo.MERR_ASF_ACTIVATION_FAIL;
    }

    /**
     * 本机设备信息：由机型与 ANDROID_ID 算出，同一台设备不变
     */
    public static int getActiveDeviceInfo(Context context, ActiveDeviceInfo activeDeviceInfo) {
        if (context == null || activeDeviceInfo == null) {
            return ErrorInfo.MERR_INVALID_PARAM;
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String source = Build.MANUFACTURER + "|" + Build.MODEL + "|" + Build.BOARD + "|" + androidId;
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(source.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            activeDeviceInfo.setDeviceInfo(hex.toString());
        } catch (Exception e) {
            return ErrorInfo.MERR_BAD_STATE;
        }
        return ErrorInfo.MOK;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
