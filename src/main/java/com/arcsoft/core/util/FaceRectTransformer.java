/*
 * Maps a face box from preview-frame coordinates onto a canvas. It scales, rotates by the display
 * orientation, flips for a front camera, then applies the XOR of the mirror-preview and
 * horizontal-mirror flags and an optional vertical flip. Only the orientation can change after
 * construction; the camera facing is read once.
 */
package com.arcsoft.core.util;

import android.graphics.Rect;
import android.hardware.Camera;

/**
 * @describe 把预览帧里的人脸框换算到界面（画布）上：按比例缩放，按显示角度旋转，
 * 前置摄像头（按 CameraInfo）、镜像预览与设置的水平/垂直镜像各翻转一次
 */
public class FaceRectTransformer {
    private final int previewWidth;
    private final int previewHeight;
    private final int canvasWidth;
    private final int canvasHeight;
    /**
     * Not final so rotation changes apply through setCameraDisplayOrientation without rebuilding.
     */
    private int cameraDisplayOrientation;
    private final boolean front;
    private final boolean isMirror;
    private final boolean mirrorHorizontal;
    private final boolean mirrorVertical;

    public FaceRectTransformer(int previewWidth, int previewHeight, int canvasWidth, int canvasHeight,
                               int cameraDisplayOrientation, int cameraId, boolean isMirror,
                               boolean mirrorHorizontal, boolean mirrorVertical) {
        this.previewWidth = previewWidth;
        this.previewHeight = previewHeight;
        this.canvasWidth = canvasWidth;
        this.canvasHeight = canvasHeight;
        this.cameraDisplayOrientation = cameraDisplayOrientation;
        this.front = isFront(cameraId);
        this.isMirror = isMirror;
        this.mirrorHorizontal = mirrorHorizontal;
        this.mirrorVertical = mirrorVertical;
    }

    /**
     * An invalid id or a camera service failure makes getCameraInfo throw; the camera is then
     * treated as a back camera.
     */
    private static boolean isFront(int cameraId) {
        try {
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);
            return info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public void setCameraDisplayOrientation(int cameraDisplayOrientation) {
        this.cameraDisplayOrientation = cameraDisplayOrientation;
    }

    /**
     * @param ftRect 预览帧坐标中的人脸框
     * @return 画布坐标中的人脸框（新对象）
     */
    public Rect adjustRect(Rect ftRect) {
        if (ftRect == null) {
            return null;
        }
        // At 90 or 270 the preview width runs along the canvas height, so the ratios pair the axes
        // crosswise. Example: a 640x480 preview on a 480x640 canvas at 90 gives both ratios 1.0.
        boolean swap = cameraDisplayOrientation % 180 != 0;
        float horizontalRatio = (swap ? canvasHeight : canvasWidth) / (float) previewWidth;
        float verticalRatio = (swap ? canvasWidth : canvasHeight) / (float) previewHeight;
        int left = (int) (ftRect.left * horizontalRatio);
        int right = (int) (ftRect.right * horizontalRatio);
        int top = (int) (ftRect.top * verticalRatio);
        int bottom = (int) (ftRect.bottom * verticalRatio);
        Rect rect = new Rect();
        // Negatives are normalised first, e.g. -90 becomes 270; any value that is not a multiple
        // of 90 falls to the default case.
        switch ((cameraDisplayOrientation % 360 + 360) % 360) {
            case 90:
                // Continuing the example, a back-camera box (100,50,200,150) becomes left 330, top
                // 100, right 430, bottom 200.
                rect.left = canvasWidth - bottom;
                rect.right = canvasWidth - top;
                rect.top = front ? canvasHeight - right : left;
                rect.bottom = front ? canvasHeight - left : right;
                break;
            case 180:
                rect.top = canvasHeight - bottom;
                rect.bottom = canvasHeight - top;
                rect.left = front ? left : canvasWidth - right;
                rect.right = front ? right : canvasWidth - left;
                break;
            case 270:
                rect.left = top;
                rect.right = bottom;
                rect.top = front ? left : canvasHeight - right;
                rect.bottom = front ? right : canvasHeight - left;
                break;
            default:
                rect.left = front ? canvasWidth - right : left;
                rect.right = front ? canvasWidth - left : right;
                rect.top = top;
                rect.bottom = bottom;
                break;
        }
        // XOR, so a mirrored preview combined with the horizontal-mirror setting cancel out.
        if (isMirror ^ mirrorHorizontal) {
            int l = rect.left;
            rect.left = canvasWidth - rect.right;
            rect.right = canvasWidth - l;
        }
        if (mirrorVertical) {
            int t = rect.top;
            rect.top = canvasHeight - rect.bottom;
            rect.bottom = canvasHeight - t;
        }
        return rect;
    }
}
