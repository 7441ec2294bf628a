/*
 * Interprets the control board's reply to a static unlock command: the first payload byte is the
 * status code that getStatusStr turns into text, and the bytes after it form the close code.
 */
package com.pririrex.protocol.control;

import com.pririrex.protocol.base.BaseCmdReturn;

/**
 * 控制板静态开锁操作指令返回
 */
public class StaticOpenLuckResult extends BaseCmdReturn {
    byte[] closeCode;

    public StaticOpenLuckResult(byte[] mData) {
        super(mData);
    }

    @Override
    public int executeStatus() {
        // The status is the first byte read signed, and -1 marks a null or empty payload.
        if (mData != null && mData.length > 0)
            return mData[0];
        return -1;
    }

    public byte[] getCloseCode() {
        // A payload under 4 bytes gives null; otherwise every byte after the status byte is
        // returned, so a 5-byte payload gives a 4-byte close code.
        if (mData.length < 4)
            return null;
        byte[] closeCode = new byte[mData.length - 1];
        System.arraycopy(mData, 1, closeCode, 0, closeCode.length);
        return closeCode;
    }

    @Override
    public String getStatusStr(int status) {
        switch (status) {
            case 0:
                return "开锁成功";
            case 1:
                return "校验错误";
            case 2:
                return "位数不对   ";
            case 3:
                return "没有密码   ";
            case 4:
                return "存储下次闭锁码错误";
            default:
                return super.getStatusStr(status);
        }
    }
}
