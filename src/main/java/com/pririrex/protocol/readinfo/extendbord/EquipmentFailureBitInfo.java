/*
 * Wraps the device fault status byte. Its labels name faults on bits 0 to 3 (PC serial link silent
 * for 3 seconds, interface board link, tilt sensor, main lock link) and leave bits 4 to 7 blank.
 */
package com.pririrex.protocol.readinfo.extendbord;

import com.pririrex.protocol.base.BaseBitStatusInfo;

/**
 * 设备故障
 */
public class EquipmentFailureBitInfo extends BaseBitStatusInfo {
    public EquipmentFailureBitInfo(byte infoBit) {
        super(infoBit);
    }

    @Override
    public String[] createDetail() {
        return new String[]{
                "Bit0 - pc通讯故障：3秒未收到串口数据",
                "Bit1 - 接口板通讯故障",
                "Bit2 - 倾角传感器故障",
                "Bit3 - 主锁通讯故障",
                "",
                "",
                "",
                ""
        };
    }
}
