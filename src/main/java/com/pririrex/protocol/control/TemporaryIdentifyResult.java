package com.pririrex.protocol.control;

import com.pririrex.protocol.base.BaseCmdReturn;

/**
 * 临时识别验证码返回
 */
public class TemporaryIdentifyResult extends BaseCmdReturn {
    byte[] closeCode;

    public TemporaryIdentifyResult(byte[] mData) {
        super(mData);
    }

    @Override
    public int executeStatus() {
        // A 12-byte payload counts as success without reading a status byte; an empty payload gives -1;
        // any other length uses its first byte as the status.
        if (mData.length == 12)
            return 0;
        else if (mData.length == 0)
            return -1;
        else
            return mData[0];
    }

    public byte[] getCloseCode() {
        // The code is the first 4 bytes of the payload.
        if (mData.length < 4)
            return null;
        byte[] closeCode = new byte[4];
        System.arraycopy(mData, 0, closeCode, 0, 4);
        return closeCode;
    }

    @Override
    public String getStatusStr(int status) {
        switch (status) {
            case 0:
                return "绑定成功";
            case 1:
                return "没有动态闭锁码";
            case 2:
                return "没有绑定";
            default:
                return super.getStatusStr(status);
        }
    }
}
