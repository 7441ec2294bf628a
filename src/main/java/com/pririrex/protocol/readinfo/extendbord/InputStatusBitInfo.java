/*
 * Wraps the input status byte. Labels cover bits 0 to 3 (spare input 1, door sensor present, latch
 * bolt extended or retracted, spare input 4), and the remaining entries are blank.
 */
package com.pririrex.protocol.readinfo.extendbord;

import com.pririrex.protocol.base.BaseBitStatusInfo;

/**
 * 输入状态
 */
public class InputStatusBitInfo extends BaseBitStatusInfo {
    public InputStatusBitInfo(byte infoBit) {
        super(infoBit);
    }

    @Override
    public String[] createDetail() {
        return new String[]{"Bit0：备用输入接口1 ‘0’:低电平 ‘1’:高电平",
                "Bit1：Bit1：防控门输入(门状态)0=门磁在; 1=门磁不在",
                "Bit2：防控门输入(锁舌状态)0=伸出; 1=缩回开锁",
                "Bit3：备用输入接口4 ‘0’:低电平 ‘1’:高电平",
                "",
                "",
                "",
                "",
                "",
        };
    }
}
