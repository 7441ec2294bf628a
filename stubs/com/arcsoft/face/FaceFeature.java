// Stand-in for ArcSoft ArcFace 3.x Pro (vendor SDK, not served by any registry): a face feature as bytes.
package com.arcsoft.face;

/**
 * @describe 人脸特征值（字节数据，可原样存库后再比对）
 */
public class FaceFeature {
    private byte[] featureData;

    public FaceFeature() {
    }

    public FaceFeature(byte[] featureData) {
        this.featureData = featureData;
    }

    public byte[] getFeatureData() {
        return featureData;
    }

    public void setFeatureData(byte[] featureData) {
        this.featureData = featureData;
    }
}
