/*
 * Builds the frame data for the temporary identification code command, either from a code and a
 * time or from raw bytes passed in for reading the binding information.
 */
package com.pririrex.protocol.control;

import com.pririrex.protocol.FrameCmd;
import com.pririrex.protocol.base.BaseControllProtocal;

/**
 * 临时识别码功能配置
 */
public class TemporaryIdentifyRequest extends BaseControllProtocal {

    byte[] temporaryCode;
    byte[] time;
    byte[] data;//如果不为空，则使用该数据，读取临时验证码绑定信息专用属性

    public TemporaryIdentifyRequest(byte[] temporaryCode, byte[] time) {
        this.temporaryCode = temporaryCode;
        this.time = time;
    }

    public TemporaryIdentifyRequest(byte[] data) {
        this.data = data;
    }

    @Override
    protected byte[] getFrameData() {
        if(null != data)//为了读取绑定信息
            return data;

        // The buffer starts zero-filled. The code is copied from offset 0 and the time from offset
        // 2, and the time is copied second, so it wins where the two ranges overlap. A time longer
        // than 14 bytes throws.
        byte[] tmp = new byte[16];
        System.arraycopy(temporaryCode, 0, tmp, 0, temporaryCode.length);
        System.arraycopy(time, 0, tmp, 2, time.length);
        return tmp;
    }

    @Override
    protected byte getFrameCmd() {
        return FrameCmd.temporary_identity.getData();
    }
}
