/*
 * Wraps the output status byte. Bits 1 to 5 are labelled strobe light, high-decibel alarm, smoke
 * dispersal, spare output 1 and spare output 2, each 1 when enabled. Bit 0 has a placeholder and
 * the later entries are blank.
 */
package com.pririrex.protocol.readinfo.extendbord;

import com.pririrex.protocol.base.BaseBitStatusInfo;

/**
 * 输出状态
 */
public class OutputStatusBitInfo extends BaseBitStatusInfo {
    public OutputStatusBitInfo(byte infoBit) {
        super(infoBit);
    }

    @Override
    public String[] createDetail() {
        return new String[]{
                "Bit0..",
                "Bit1：爆闪灯   ‘0’:复位状态‘1’:使能状态",
                "Bit2：高分贝报警器 ‘0’:复位状态‘1’:使能状态",
                "Bit3：烟雾驱离  ：‘0’:复位状态‘1’:使能状态",
                "Bit4：备用输出端口1  ‘0’:复位 ‘1’:使能",
                "Bit5：备用输出端口2  ‘0’:复位 ‘1’:使能",
                "",
                "",
                ""
        };
    }
}
