/*
 * Wraps the spare status byte. Only bit 0 (door open) and bit 1 (door lock) carry labels, with 0
 * meaning closed and 1 meaning open; the other entries are "--".
 */
package com.pririrex.protocol.readinfo.extendbord;

import com.pririrex.protocol.base.BaseBitStatusInfo;

/**
 * 备用
 */
public class IsolationgsteLuckBitInfo extends BaseBitStatusInfo {
    public IsolationgsteLuckBitInfo(byte infoBit) {
        super(infoBit);
    }

    @Override
    public String[] createDetail() {
        return new String[]{
                "Bit0=门开关   \n0=关   \n1=开\n",
                "Bit1=门锁止\n0 = 关\n1 = 开\n",
                "--",
                "--",
                "--",
                "--",
                "--",
                "--",
        };
    }
}
