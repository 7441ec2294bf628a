/*
 * Result of comparing one tracked face against the stored faces: the closest entity and its
 * similarity score are fixed when the result is built, while the track id is attached afterwards
 * through its setter.
 */
package com.arcsoft.arcfacedemo1.ui.model;

import com.arcsoft.core.facedb.entity.FaceEntity;

/**
 * @describe 1:N 比对结果：库中最像的人脸（库空时为 null）、相似度、跟踪 id
 */
public class CompareResult {
    private final FaceEntity faceEntity;
    private final float similar;
    private int trackId;

    public CompareResult(FaceEntity faceEntity, float similar) {
        this.faceEntity = faceEntity;
        this.similar = similar;
    }

    public FaceEntity getFaceEntity() {
        return faceEntity;
    }

    public float getSimilar() {
        return similar;
    }

    public int getTrackId() {
        return trackId;
    }

    public void setTrackId(int trackId) {
        this.trackId = trackId;
    }

    @Override
    public String toString() {
        return "CompareResult{faceEntity=" + faceEntity + ", similar=" + similar + ", trackId=" + trackId + '}';
    }
}
