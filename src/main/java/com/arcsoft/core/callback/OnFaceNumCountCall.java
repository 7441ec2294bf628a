/*
 * Per-frame callback that receives the face count and can veto recognition.
 */
package com.arcsoft.core.callback;

/**
 * @describe 每帧检测到的人脸数；返回 false 时这一帧不做识别
 */
public interface OnFaceNumCountCall {
    boolean onFaceNum(int faceNum);
}
