/*
 * Immutable holder for one face in a preview frame. It pairs the face's detection in each camera
 * image with rectangles already mapped to view coordinates, plus the tracker id. All fields are
 * final and set once in the constructor, and nothing checks them for null. The getters return the
 * stored references, not copies, so changing a returned Rect changes this object's rectangle too.
 */
package com.arcsoft.core.util.face.model;

import android.graphics.Rect;

import com.arcsoft.face.FaceInfo;

/**
 * @describe 预览帧中的一张人脸：RGB 与 IR 画面里的人脸、换算到界面上的人脸框、跟踪 id
 */
public class FacePreviewInfo {
    private final FaceInfo faceInfoRgb;
    private final FaceInfo faceInfoIr;
    private final Rect rgbTransformedRect;
    private final Rect irTransformedRect;
    private final int trackId;

    public FacePreviewInfo(FaceInfo faceInfoRgb, FaceInfo faceInfoIr, Rect rgbTransformedRect, Rect irTransformedRect, int trackId) {
        this.faceInfoRgb = faceInfoRgb;
        this.faceInfoIr = faceInfoIr;
        this.rgbTransformedRect = rgbTransformedRect;
        this.irTransformedRect = irTransformedRect;
        this.trackId = trackId;
    }

    public FaceInfo getFaceInfoRgb() {
        return faceInfoRgb;
    }

    public FaceInfo getFaceInfoIr() {
        return faceInfoIr;
    }

    public Rect getRgbTransformedRect() {
        return rgbTransformedRect;
    }

    public Rect getIrTransformedRect() {
        return irTransformedRect;
    }

    public int getTrackId() {
        return trackId;
    }
}
