/*
 * Carries the outcome of one registration attempt. The NV21 frame, preview face, name and success
 * flag are fixed at construction, while the stored FaceEntity is attached later with
 * setFaceEntity.
 */
package com.arcsoft.core.data;

import com.arcsoft.core.facedb.entity.FaceEntity;
import com.arcsoft.core.util.face.model.FacePreviewInfo;

/**
 * @describe 一次人脸注册的结果：注册用的帧、人脸、名字、是否成功，成功时带库中的人脸
 */
public class RegisterFaceInfo {
    private final byte[] nv21;
    private final FacePreviewInfo facePreviewInfo;
    private final String name;
    private final boolean success;
    /**
     * Stays null until setFaceEntity is called.
     */
    private FaceEntity faceEntity;

    public RegisterFaceInfo(byte[] nv21, FacePreviewInfo facePreviewInfo, String name, boolean success) {
        this.nv21 = nv21;
        this.facePreviewInfo = facePreviewInfo;
        this.name = name;
        this.success = success;
    }

    public FaceEntity getFaceEntity() {
        return faceEntity;
    }

    public void setFaceEntity(FaceEntity faceEntity) {
        this.faceEntity = faceEntity;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        // Prints the frame's byte count rather than its contents, and tolerates a null frame or
        // preview face.
        return "RegisterFaceInfo{name='" + name + "', success=" + success
                + ", trackId=" + (facePreviewInfo == null ? "" : facePreviewInfo.getTrackId())
                + ", frameBytes=" + (nv21 == null ? 0 : nv21.length)
                + ", faceEntity=" + faceEntity + '}';
    }
}
