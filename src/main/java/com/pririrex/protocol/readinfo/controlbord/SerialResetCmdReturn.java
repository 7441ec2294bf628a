/*
 * Reads the result byte of a serial reset reply.
 */
package com.pririrex.protocol.readinfo.controlbord;

import com.pririrex.protocol.base.BaseCmdReturn;

public class SerialResetCmdReturn extends BaseCmdReturn {
    public SerialResetCmdReturn(byte[] mData) {
        super(mData);
    }

    public int getSettingResult(){
        if(mData != null && mData.length >= 1)
            return mData[0]&0xFF;
        return -1;
    }
}
