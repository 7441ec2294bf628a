/*
 * Reads recognition, liveness, camera and box-drawing settings from one private SharedPreferences
 * file and falls back to fixed defaults when a key is unset. The only value written here is the
 * tracked face count. Each call looks the file up again, so values written elsewhere are seen on
 * the next read.
 */
package com.arcsoft.core.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.arcsoft.face.enums.DetectFaceOrientPriority;

/**
 * @describe 人脸识别的配置，存于 SharedPreferences（arcface_config），未设置时用默认值
 */
public class ConfigUtil {
    private static final String SP_NAME = "arcface_config";
    private static final String RECOGNIZE_THRESHOLD = "recognize_threshold";
    private static final String RGB_LIVENESS_THRESHOLD = "rgb_liveness_threshold";
    private static final String IR_LIVENESS_THRESHOLD = "ir_liveness_threshold";
    private static final String IMAGE_QUALITY_THRESHOLD = "image_quality_threshold";
    private static final String MAX_DETECT_FACE_NUM = "recognize_max_detect_face_num";
    private static final String RGB_ADDITIONAL_ROTATION = "rgb_camera_additional_rotation";
    private static final String IR_ADDITIONAL_ROTATION = "ir_camera_additional_rotation";
    private static final String DUAL_CAMERA_HORIZONTAL_OFFSET = "dual_camera_horizontal_offset";
    private static final String DUAL_CAMERA_VERTICAL_OFFSET = "dual_camera_vertical_offset";
    private static final String TRACKED_FACE_COUNT = "tracked_face_count";
    private static final String KEEP_MAX_FACE = "keep_max_face";
    private static final String RECOGNIZE_AREA_LIMITED = "recognize_area_limited";
    private static final String DRAW_RGB_RECT_HORIZONTAL_MIRROR = "draw_rgb_rect_horizontal_mirror";
    private static final String DRAW_RGB_RECT_VERTICAL_MIRROR = "draw_rgb_rect_vertical_mirror";
    private static final String DRAW_IR_RECT_HORIZONTAL_MIRROR = "draw_ir_rect_horizontal_mirror";
    private static final String DRAW_IR_RECT_VERTICAL_MIRROR = "draw_ir_rect_vertical_mirror";
    private static final String FT_ORIENT = "ft_orient";

    /**
     * All keys live in this one file, opened in private mode; context must be non-null.
     */
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 识别相似度阈值，默认 0.8
     */
    public static float getRecognizeThreshold(Context context) {
        // SharedPreferences throws ClassCastException when a key was stored with another type, so
        // writers must use the matching put method (putFloat here).
        return sp(context).getFloat(RECOGNIZE_THRESHOLD, 0.8f);
    }

    /**
     * 可见光活体阈值，默认 0.5
     */
    public static float getRgbLivenessThreshold(Context context) {
        return sp(context).getFloat(RGB_LIVENESS_THRESHOLD, 0.5f);
    }

    /**
     * 红外活体阈值，默认 0.7
     */
    public static float getIrLivenessThreshold(Context context) {
        return sp(context).getFloat(IR_LIVENESS_THRESHOLD, 0.7f);
    }

    /**
     * 人脸图像质量阈值，默认 0.35
     */
    public static float getImageQualityThreshold(Context context) {
        return sp(context).getFloat(IMAGE_QUALITY_THRESHOLD, 0.35f);
    }

    /**
     * 一帧最多检测的人脸数，默认 10
     */
    public static int getRecognizeMaxDetectFaceNum(Context context) {
        return sp(context).getInt(MAX_DETECT_FACE_NUM, 10);
    }

    /**
     * RGB 预览额外旋转的角度（"0"、"90"、"180"、"270"）
     */
    public static String getRgbCameraAdditionalRotation(Context context) {
        return sp(context).getString(RGB_ADDITIONAL_ROTATION, "0");
    }

    /**
     * Same string rotation values as the RGB setting, with the same default.
     */
    public static String getIrCameraAdditionalRotation(Context context) {
        return sp(context).getString(IR_ADDITIONAL_ROTATION, "0");
    }

    /**
     * IR 画面相对 RGB 画面的水平偏移（像素）
     */
    public static int getDualCameraHorizontalOffset(Context context) {
        return sp(context).getInt(DUAL_CAMERA_HORIZONTAL_OFFSET, 0);
    }

    /**
     * Vertical counterpart of the horizontal offset, in pixels, default 0.
     */
    public static int getDualCameraVerticalOffset(Context context) {
        return sp(context).getInt(DUAL_CAMERA_VERTICAL_OFFSET, 0);
    }

    /**
     * 已跟踪过的人脸数，跟踪 id 从这里接着编
     */
    public static int getTrackedFaceCount(Context context) {
        return sp(context).getInt(TRACKED_FACE_COUNT, 0);
    }

    public static void setTrackedFaceCount(Context context, int trackedFaceCount) {
        // apply writes to disk in the background, but later reads in this process see the new
        // value at once.
        sp(context).edit().putInt(TRACKED_FACE_COUNT, trackedFaceCount).apply();
    }

    /**
     * 是否只识别画面中最大的人脸，默认否
     */
    public static boolean isKeepMaxFace(Context context) {
        return sp(context).getBoolean(KEEP_MAX_FACE, false);
    }

    /**
     * 是否只识别界面上划定区域内的人脸，默认否
     */
    public static boolean isRecognizeAreaLimited(Context context) {
        return sp(context).getBoolean(RECOGNIZE_AREA_LIMITED, false);
    }

    /**
     * Each of the four mirror flags defaults to false when unset.
     */
    public static boolean isDrawRgbRectHorizontalMirror(Context context) {
        return sp(context).getBoolean(DRAW_RGB_RECT_HORIZONTAL_MIRROR, false);
    }

    public static boolean isDrawRgbRectVerticalMirror(Context context) {
        return sp(context).getBoolean(DRAW_RGB_RECT_VERTICAL_MIRROR, false);
    }

    public static boolean isDrawIrRectHorizontalMirror(Context context) {
        return sp(context).getBoolean(DRAW_IR_RECT_HORIZONTAL_MIRROR, false);
    }

    public static boolean isDrawIrRectVerticalMirror(Context context) {
        return sp(context).getBoolean(DRAW_IR_RECT_VERTICAL_MIRROR, false);
    }

    /**
     * 视频模式检测的人脸角度，默认全角度
     */
    public static DetectFaceOrientPriority getFtOrient(Context context) {
        // Stored as the enum constant's name; an unknown name makes valueOf throw, and the code
        // then falls back to ASF_OP_ALL_OUT instead.
        String name = sp(context).getString(FT_ORIENT, DetectFaceOrientPriority.ASF_OP_ALL_OUT.name());
        try {
            return DetectFaceOrientPriority.valueOf(name);
        } catch (IllegalArgumentException e) {
            return DetectFaceOrientPriority.ASF_OP_ALL_OUT;
        }
    }
}
