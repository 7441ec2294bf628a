/*
 * Immutable settings for a dual-camera preview, pairing the RGB and IR camera ids with the extra
 * display rotation applied to each stream; all four values are fixed at construction.
 */
package com.arcsoft.arcfacedemo1.ui.model;

/**
 * @describe 双目预览配置：RGB、IR 摄像头 id 与各自额外的显示旋转角度
 */
public class PreviewConfig {
    private final int rgbCameraId;
    private final int irCameraId;
    private final int rgbAdditionalDisplayOrientation;
    private final int irAdditionalDisplayOrientation;

    public PreviewConfig(int rgbCameraId, int irCameraId, int rgbAdditionalDisplayOrientation, int irAdditionalDisplayOrientation) {
        this.rgbCameraId = rgbCameraId;
        this.irCameraId = irCameraId;
        this.rgbAdditionalDisplayOrientation = rgbAdditionalDisplayOrientation;
        this.irAdditionalDisplayOrientation = irAdditionalDisplayOrientation;
    }
}
