// Stand-in for ArcSoft ArcFace 3.x Pro (vendor SDK, not served by any registry): image quality score of one face.
package com.arcsoft.face;

/**
 * @describe 人脸图像质量分 0~1
 */
public class ImageQualitySimilar {
    private float score;

    public float getScore() {
        return score;
    }

    void setScore(float score) {
        this.score = score;
    }
}
