/*
 * Records one decrypted packet for replay checks: its timestamp, counter and MD5 hash, plus fixed
 * limits that EncryptionHelper.decrypt compares repeats against.
 */
package com.draratra.aland_public_module.encryption;

/**
 *  会话包数据
 */
public class SessionPackageInfo {
    // 同一会话 只可使用一次性
    long timestamp;
    int opCount = 1;
    long dataCount;
    int allowCount = 10;
    /**
     * 10000 ms; a repeat whose stored timestamp is older than this is refused, while
     * clearSessionData keeps entries for at least 60000 ms regardless.
     */
    long vaildTime =1000*10;
    String packageHash;

    @Override
    public String toString() {
        return "SessionPackageInfo{" +
                "timestamp=" + timestamp +
                ", opCount=" + opCount +
                ", dataCount=" + dataCount +
                ", allowCount=" + allowCount +
                ", vaildTime=" + vaildTime +
                ", packageHash='" + packageHash + '\'' +
                '}';
    }

    public SessionPackageInfo(long timestamp, long dataCount, String packageHash) {
        this.timestamp = timestamp;
        this.dataCount = dataCount;
        this.packageHash = packageHash;
    }
}
