/*
 * Groups, in final public fields, the frame bytes, the frame size info, the detected face and its
 * track id, so one recognition scene can be handed on as a single value.
 */
package com.arcsoft.core.data;

import com.arcsoft.core.util.face.PicInfo;
import com.arcsoft.face.FaceInfo;

/**
 * @describe 识别时的现场：识别所用的帧（NV21）、帧大小、人脸与跟踪 id
 */
public class SceneFaceInfo {
    public final byte[] nv21;
    public final PicInfo picInfo;
    public final FaceInfo faceInfo;
    public final int trackId;

    public SceneFaceInfo(byte[] nv21, PicInfo picInfo, FaceInfo faceInfo, int trackId) {
        this.nv21 = nv21;
        this.picInfo = picInfo;
        this.faceInfo = faceInfo;
        this.trackId = trackId;
    }
}
