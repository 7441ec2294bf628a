// Stand-in for ArcSoft ArcFace 3.x Pro (vendor SDK, not served by any registry): the error codes the SDK returns; 0 is success.
package com.arcsoft.face;

/**
 * @describe 引擎返回码：MOK 为成功，其余为失败
 */
public class ErrorInfo {
    public static final int MOK = 0;
    public static final int MERR_INVALID_PARAM = 2;
    public static final int MERR_BAD_STATE = 5;

    public static final int MERR_FSDK_FACEFEATURE_INVALID_FORMAT = 81923;
    public static final int MERR_FSDK_FACEFEATURE_LOW_CONFIDENCE_LEVEL = 81925;

    /** 引擎初始化时没有打开该功能 */
    public static final int MERR_ASF_EX_FEATURE_UNSUPPORTED_ON_INIT = 86017;
    /** 图像数据与宽高、格式不符 */
    public static final int MERR_ASF_EX_INVALID_IMAGE_INFO = 86021;
    /** 人脸框无效 */
    public static final int MERR_ASF_EX_INVALID_FACE_INFO = 86022;

    public static final int MERR_ASF_ACTIVATION_FAIL = 90113;
    public static final int MERR_ASF_ALREADY_ACTIVATED = 90114;
    public static final int MERR_ASF_NOT_ACTIVATED = 90115;
    public static final int MERR_ASF_SCALE_NOT_SUPPORT = 90116;
    public static final int MERR_ASF_COLOR_SPACE_NOT_SUPPORT = 90126;
    public static final int MERR_ASF_IMAGE_WIDTH_HEIGHT_NOT_SUPPORT = 90127;
}
