// Stand-in for ArcSoft ArcFace 3.x Pro (vendor SDK, not served by any registry): one detected face (box, orientation, tracking id).
package com.arcsoft.face;

import android.graphics.Rect;

/**
 * @describe 检测到的一张人脸：人脸框、角度、跟踪 id（视频模式下同一张脸各帧相同）
 */
public class FaceInfo {
    private Rect rect;
    private int orient;
    private int faceId = -1;

    public FaceInfo() {
        rect = new Rect();
    }

    public FaceInfo(Rect rect, int orient) {
        this.rect = new Rect(rect);
        this.orient = orient;
    }

    /**
     * 复制一份，人脸框也是新的对象
     */
    public FaceInfo(FaceInfo faceInfo) {
        this(faceInfo.rect, faceInfo.orient);
        this.faceId = faceInfo.faceId;
    }

    public Rect getRect() {
        return rect;
    }

    public int getFaceId() {
        return faceId;
    }

    void setFaceId(int faceId) {
        this.faceId = faceId;
    }

    @Override
    public String toString() {
        return "FaceInfo{rect=" + rect + ", orient=" + orient + ", faceId=" + faceId + '}';
    }
}
