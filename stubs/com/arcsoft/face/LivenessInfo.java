// Stand-in for ArcSoft ArcFace 3.x Pro (vendor SDK, not served by any registry): liveness result of one face.
package com.arcsoft.face;

/**
 * @describe 活体结果：ALIVE 活体，NOT_ALIVE 非活体，UNKNOWN 不确定，负数为不能判断的原因
 */
public class LivenessInfo {
    public static final int UNKNOWN = -1;
    public static final int NOT_ALIVE = 0;
    public static final int ALIVE = 1;
    public static final int FACE_NUM_MORE_THAN_ONE = -2;
    public static final int FACE_BEYOND_BOUNDARY = -5;

    private int liveness = UNKNOWN;

    public LivenessInfo() {
    }

    LivenessInfo(int liveness) {
        this.liveness = liveness;
    }

    public int getLiveness() {
        return liveness;
    }
}
