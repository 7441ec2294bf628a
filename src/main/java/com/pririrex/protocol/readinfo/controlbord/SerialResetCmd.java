/*
 * Builds a serial UART reset command whose single data byte carries the time value.
 */
package com.pririrex.protocol.readinfo.controlbord;

import com.pririrex.protocol.FrameCmd;
import com.pririrex.protocol.StringUtils;
import com.pririrex.protocol.base.BaseControllProtocal;

/*
复位串口uart通信
 */
public class SerialResetCmd extends BaseControllProtocal {
    public SerialResetCmd(int time) {
        this.time = time;
    }

    int time;

    @Override
    protected byte[] getFrameData() {
        String timeHex = Integer.toHexString(time);
        // Values below 0x10 get a leading "0" so the hex text has two digits: 5 becomes "05" and
        // 32 becomes "20".
        return StringUtils.hexString2Bytes(time < 0x10 ? (0 + timeHex) : timeHex);
    }

    @Override
    protected byte getFrameCmd() {
        return FrameCmd.serial_reset.getData();
    }
}
