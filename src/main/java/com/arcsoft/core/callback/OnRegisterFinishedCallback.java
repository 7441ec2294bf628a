/*
 * Callback for the end of face registration in two forms: one reports the preview face with a
 * success flag, the other the full registration result.
 */
package com.arcsoft.core.callback;

import com.arcsoft.core.data.RegisterFaceInfo;
import com.arcsoft.core.util.face.model.FacePreviewInfo;

/**
 * @describe 人脸注册结束的回调
 */
public interface OnRegisterFinishedCallback {
    void onRegisterFinished(FacePreviewInfo facePreviewInfo, boolean success);

    /**
     * @param registerFaceInfo 注册结果；出错时为 null
     */
    void onRegisterFinished(RegisterFaceInfo registerFaceInfo);
}
