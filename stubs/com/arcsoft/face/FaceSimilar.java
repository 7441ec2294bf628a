// Stand-in for ArcSoft ArcFace 3.x Pro (vendor SDK, not served by any registry): result of comparing two features.
package com.arcsoft.face;

/**
 * @describe 两个特征的相似度 0~1
 */
public class FaceSimilar {
    private float score;

    public float getScore() {
        return score;
    }

    void setScore(float score) {
        this.score = score;
    }
}
