/*
 * Single-method contract for converting a FaceInfo between the two cameras' coordinate frames.
 */
package com.arcsoft.core.util.face;

import com.arcsoft.face.FaceInfo;

/**
 * @describe 把 RGB 画面里的人脸换算到 IR 画面里（双目摄像头的位置偏差）
 */
public interface IDualCameraFaceInfoTransformer {
    FaceInfo transformFaceInfo(FaceInfo faceInfo);
}
