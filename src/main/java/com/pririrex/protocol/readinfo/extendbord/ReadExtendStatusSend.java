/*
 * Builds the request that reads the status of interface board number num.
 */
package com.pririrex.protocol.readinfo.extendbord;

import com.pririrex.protocol.StringUtils;
import com.pririrex.protocol.base.BaseControllProtocal;

/**
 * 第n个接口板，读取接口板状态
 */
public class ReadExtendStatusSend extends BaseControllProtocal {


    int num;

    public ReadExtendStatusSend(int num) {
        this.num = num;
    }

    @Override
    protected byte[] getFrameData() {
        // Only the last byte of intToByteArray's result is sent, as the single data byte.
        byte[] db = StringUtils.intToByteArray(num);
        return new byte[]{db[db.length - 1]};
    }

}
