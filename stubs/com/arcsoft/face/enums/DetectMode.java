// Stand-in for ArcSoft ArcFace 3.x Pro (vendor SDK, not served by any registry): video mode tracks faces across frames, image mode treats each image alone.
package com.arcsoft.face.enums;

/**
 * @describe 检测模式：VIDEO 跨帧跟踪（人脸 id 稳定），IMAGE 单张图片
 */
public enum DetectMode {
    ASF_DETECT_MODE_VIDEO,
    ASF_DETECT_MODE_IMAGE
}
