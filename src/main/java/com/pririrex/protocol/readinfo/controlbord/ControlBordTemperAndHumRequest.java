/*
 * Requests a temperature and humidity reading with the read_temp_humidity command and a fixed
 * one-byte payload, 0x04.
 */
package com.pririrex.protocol.readinfo.controlbord;

import com.pririrex.protocol.FrameCmd;
import com.pririrex.protocol.base.BaseControllProtocal;

/**
 * 读取温湿度的指令
 */
public class ControlBordTemperAndHumRequest extends BaseControllProtocal {

    @Override
    protected byte getFrameCmd() {
        return FrameCmd.read_temp_humidity.getData();
    }

    @Override
    protected byte[] getFrameData() {
        return new byte[]{0x04};
    }
}
