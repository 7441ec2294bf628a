/*
 * Passes the work-and-alarm status byte to the base constructor; createDetail labels bits 0 to 2
 * as the communication flag, the cash box flag and the fault flag.
 */
package com.pririrex.protocol.readinfo.interfacebord;

import com.pririrex.protocol.base.BaseBitStatusInfo;

public class InterfaceBordWaringBitInfo extends BaseBitStatusInfo {
    public InterfaceBordWaringBitInfo(byte bytes) {
        super(bytes);
    }

    @Override
    public String[] createDetail() {
        return new String[]{"Bit0：通讯状态  ‘0’:离线 ‘1’:在线",
                "Bit1：钞箱状态  ‘0’:离线 ‘1’:在线",
                "Bit2：设备故障‘0’:正常  ‘1’:故障",
                ""};
    }
}
