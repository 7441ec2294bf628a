/*
 * Plain holder of four debug flags, all false until set. It does no dumping itself and has no
 * synchronisation, so a flag set on one thread is not guaranteed visible on another.
 */
package com.arcsoft.core.util.debug;

/**
 * @describe 调试时要保存哪些信息：活体结果、提特征失败、比对失败、耗时
 */
public class DumpConfig {
    private boolean dumpLivenessDetectResult;
    private boolean dumpExtractError;
    private boolean dumpCompareFailedError;
    private boolean dumpPerformanceInfo;

    public boolean isDumpLivenessDetectResult() {
        return dumpLivenessDetectResult;
    }

    public void setDumpLivenessDetectResult(boolean dumpLivenessDetectResult) {
        this.dumpLivenessDetectResult = dumpLivenessDetectResult;
    }

    public boolean isDumpExtractError() {
        return dumpExtractError;
    }

    public void setDumpExtractError(boolean dumpExtractError) {
        this.dumpExtractError = dumpExtractError;
    }

    public boolean isDumpCompareFailedError() {
        return dumpCompareFailedError;
    }

    public void setDumpCompareFailedError(boolean dumpCompareFailedError) {
        this.dumpCompareFailedError = dumpCompareFailedError;
    }

    public boolean isDumpPerformanceInfo() {
        return dumpPerformanceInfo;
    }

    public void setDumpPerformanceInfo(boolean dumpPerformanceInfo) {
        this.dumpPerformanceInfo = dumpPerformanceInfo;
    }
}
