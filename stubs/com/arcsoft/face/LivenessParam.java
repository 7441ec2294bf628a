// Stand-in for ArcSoft ArcFace 3.x Pro (vendor SDK, not served by any registry): RGB and IR liveness thresholds.
package com.arcsoft.face;

/**
 * @describe 活体阈值：可见光（RGB）与红外（IR），0~1，越大越严
 */
public class LivenessParam {
    private final float rgbThreshold;
    private final float irThreshold;

    public LivenessParam(float rgbThreshold, float irThreshold) {
        this.rgbThreshold = rgbThreshold;
        this.irThreshold = irThreshold;
    }

    public float getRgbThreshold() {
        return rgbThreshold;
    }

    public float getIrThreshold() {
        return irThreshold;
    }
}
