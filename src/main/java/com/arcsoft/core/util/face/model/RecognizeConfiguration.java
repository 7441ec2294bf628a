/*
 * Read-only recognition settings that can only be filled through the nested Builder, because the
 * constructor is private. Fields not set on the builder keep Java defaults: false flags, zero
 * counts and thresholds, and a null LivenessParam.
 */
package com.arcsoft.core.util.face.model;

import com.arcsoft.face.LivenessParam;

/**
 * @describe 识别配置：活体、质量检测开关，最大人脸数，是否只取最大人脸，相似度与质量阈值，活体阈值
 */
public class RecognizeConfiguration {
    private boolean enableLiveness;
    private boolean enableImageQuality;
    /**
     * Stored as given with no range check; zero or negative values are passed on unchanged.
     */
    private int maxDetectFaces;
    private boolean keepMaxFace;
    private float similarThreshold;
    private float imageQualityThreshold;
    private LivenessParam livenessParam;

    private RecognizeConfiguration() {
    }

    public boolean isEnableLiveness() {
        return enableLiveness;
    }

    public boolean isEnableImageQuality() {
        return enableImageQuality;
    }

    public int getMaxDetectFaces() {
        return maxDetectFaces;
    }

    public boolean isKeepMaxFace() {
        return keepMaxFace;
    }

    public float getSimilarThreshold() {
        return similarThreshold;
    }

    public float getImageQualityThreshold() {
        return imageQualityThreshold;
    }

    public LivenessParam getLivenessParam() {
        return livenessParam;
    }

    /**
     * Writes straight into the one RecognizeConfiguration created along with the builder; each
     * setter returns this so calls can be chained.
     */
    public static final class Builder {
        private final RecognizeConfiguration configuration = new RecognizeConfiguration();

        public Builder enableLiveness(boolean enableLiveness) {
            configuration.enableLiveness = enableLiveness;
            return this;
        }

        public Builder enableImageQuality(boolean enableImageQuality) {
            configuration.enableImageQuality = enableImageQuality;
            return this;
        }

        public Builder maxDetectFaces(int maxDetectFaces) {
            configuration.maxDetectFaces = maxDetectFaces;
            return this;
        }

        public Builder keepMaxFace(boolean keepMaxFace) {
            configuration.keepMaxFace = keepMaxFace;
            return this;
        }

        public Builder similarThreshold(float similarThreshold) {
            configuration.similarThreshold = similarThreshold;
            return this;
        }

        public Builder imageQualityThreshold(float imageQualityThreshold) {
            configuration.imageQualityThreshold = imageQualityThreshold;
            return this;
        }

        public Builder livenessParam(LivenessParam livenessParam) {
            configuration.livenessParam = livenessParam;
            return this;
        }

        /**
         * Returns the same instance on every call, not a copy. A setter called after build()
         * therefore changes a configuration already handed out, and two build() calls on one
         * builder give the same object.
         */
        public RecognizeConfiguration build() {
            return configuration;
        }
    }
}
