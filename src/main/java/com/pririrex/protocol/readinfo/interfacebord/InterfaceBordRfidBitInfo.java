/*
 * Passes one byte to the BaseBitStatusInfo constructor; its only detail line is the little-endian
 * RFID note.
 */
package com.pririrex.protocol.readinfo.interfacebord;

import com.pririrex.protocol.base.BaseBitStatusInfo;

/**
 * 0-4 小端模式，低位在低字节
 */
public class InterfaceBordRfidBitInfo extends BaseBitStatusInfo {
    public InterfaceBordRfidBitInfo(byte bytes) {
        super(bytes);
    }

    @Override
    public String[] createDetail() {
        return new String[]{"0-4 小端模式，低位在低字节"};
    }
}
