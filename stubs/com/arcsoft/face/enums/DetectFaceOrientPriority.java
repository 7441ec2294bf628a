// Stand-in for ArcSoft ArcFace 3.x Pro (vendor SDK, not served by any registry): which face orientations detection looks for.
package com.arcsoft.face.enums;

/**
 * @describe 检测的人脸角度：只检测某一角度，或全角度
 */
public enum DetectFaceOrientPriority {
    ASF_OP_0_ONLY,
    ASF_OP_90_ONLY,
    ASF_OP_270_ONLY,
    ASF_OP_180_ONLY,
    ASF_OP_ALL_OUT
}
