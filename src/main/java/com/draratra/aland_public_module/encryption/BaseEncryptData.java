/*
 * Base payload for encrypted messages. Each instance stamps itself with the service clock time and
 * a fresh local counter value. EncryptionHelper.decrypt later checks both against a one-minute
 * window and a replay table. A tag of 1 selects the stricter single-use path there, and decryptStr
 * receives the plaintext once decrypt has parsed it.
 */
package com.draratra.aland_public_module.encryption;

import com.draratra.aland_public_module.TimerManager;

public class BaseEncryptData {

    String decryptStr;

    int tag;

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public void setDecryptStr(String decryptStr) {
        this.decryptStr = decryptStr;
    }

    public String getDecryptStr() {
        return decryptStr;
    }

    public BaseEncryptData() {
    }

    /**
     * Field initializers run before this body, so this constructor still reads the service time
     * and advances the local counter once before overwriting both values.
     */
    public BaseEncryptData(long timestamp, long dataCount) {
        this.timestamp = timestamp;
        this.dataCount = dataCount;
    }

    /**
     * 数据发送时间
     */
    long timestamp = TimerManager.getInstance().serviceCurrentTime();
    /**
     * 数据计数  防止重发指令
     */
    long dataCount = EncryptionHelper.getInstance().getLocalDataCount();

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public long getDataCount() {
        return dataCount;
    }

    public void setDataCount(long dataCount) {
        this.dataCount = dataCount;
    }

    @Override
    public String toString() {
        return "BaseEncryptData{" +
                "time=" + timestamp+
                ", dataCount=" + dataCount +
                '}';
    }
}
