/*
 * Wraps the work state and alarm byte and labels bits 0 to 7: vibration, temperature, cutting,
 * cabinet moved, water ingress, intrusion, mains power loss and low backup battery. A 1 means
 * alarm, or undervoltage for the battery.
 */
package com.pririrex.protocol.readinfo.extendbord;

import com.pririrex.protocol.base.BaseBitStatusInfo;

/**
 * 工作状态及报警信号
 */
public class WorkAndWaringBitInfo extends BaseBitStatusInfo {
    public WorkAndWaringBitInfo(byte infoBit) {
        super(infoBit);
    }

    @Override
    public String[] createDetail() {
        return new String[]{"Bit0：振动报警 ‘0’:正常  ‘1’:报警",
                "Bit1：温度报警 ‘0’:正常  ‘1’:报警",
                "Bit2：切割报警 ‘0’:正常  ‘1’:报警",
                "Bit3：柜体移动 ‘0’:正常  ‘1’:报警",
                "Bit4：柜体浸水 ‘0’:正常  ‘1’:报警",
                "Bit5：非法闯入 ‘0’:正常  ‘1’:报警",
                "Bit6：主电失电 ‘0’:正常  ‘1’:报警",
                "Bit7：备电电量不足 ‘0’:正常  ‘1’:欠压",
        };
    }
}
