/*
 * Holds the data field of a device reply. Its first byte is read as the execution status, and the
 * receiver records the round-trip time on it.
 */
package com.pririrex.protocol.base;

import com.pririrex.protocol.StringUtils;

/**
 * @describe 从设备应答帧的数据域（不含帧头、长度、地址、命令与校验）；类型参数仅供调用方标注
 */
public class BaseCmdReturn<T extends BaseCmdReturn> {

    protected byte[] mData;

    /**
     * 发送到收到应答的耗时（毫秒），由接收方写入
     */
    private long sendTime;

    public BaseCmdReturn(byte[] data) {
        this.mData = data;
    }

    public byte[] getmData() {
        return mData;
    }

    /**
     * 执行状态：数据为空为 -1，否则为数据域首字节
     */
    public int executeStatus() {
        // The byte is returned as a signed value, so 0x01 gives 1. Null or empty data gives -1.
        return (null == mData || mData.length == 0) ? -1 : mData[0];
    }

    public String getStatusStr(int status) {
        // A negative status reads as a data error, and any other value is shown with its number.
        return status < 0 ? "数据异常" : "未知状态 " + status;
    }

    public long getSendTime() {
        return sendTime;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{mData=" + StringUtils.bytes2HexString(mData)
                + ", sendTime=" + sendTime + '}';
    }
}
