/*
 * Callback pair for the recognition code: one call per compared face, with its liveness and pass
 * flag, and one call when a camera opens.
 */
package com.arcsoft.core.util.face;

import com.arcsoft.arcfacedemo1.ui.model.CompareResult;
import com.arcsoft.core.data.SceneFaceInfo;

/**
 * @describe 识别结果回调（在识别线程上调用）
 */
public interface RecognizeCallback {
    /**
     * @param compareResult 不为 null；库中没有人脸时其 faceEntity 为 null、相似度为 0
     * @param liveness      LivenessInfo 中的活体值
     * @param similarPass   相似度达到阈值（且开启活体时为活体）
     */
    void onRecognized(SceneFaceInfo sceneFaceInfo, CompareResult compareResult, Integer liveness, boolean similarPass);

    void onCameraOpen(int cameraId);
}
