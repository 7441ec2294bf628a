/*
 * Wraps one status byte and answers per-bit queries. Subclasses override createDetail to label the
 * eight bits, and toString prints those labels next to each bit value.
 */
package com.pririrex.protocol.base;

/**
 * @describe 状态字节的按位解析，bit 位为 1 表示该项置位；createDetail 给出每一位的说明
 */
public class BaseBitStatusInfo {

    /**
     * Raw status byte, where bit 0 is the least significant.
     */
    protected byte infoBit;

    public BaseBitStatusInfo() {
    }

    public BaseBitStatusInfo(byte infoBit) {
        this.infoBit = infoBit;
    }

    /**
     * 第 bit 位的值，0 或 1
     */
    public int getStatus(int bit) {
        // Shifts and then masks. For example, infoBit 0x05 gives 1 for bits 0 and 2 and 0 for bit
        // 1; sign extension of a negative byte does not change bits 0 to 7.
        return (infoBit >> bit) & 0x01;
    }

    /**
     * 每一位的说明，下标即位号
     */
    public String[] createDetail() {
        return new String[]{"Bit0", "Bit1", "Bit2", "Bit3", "Bit4", "Bit5", "Bit6", "Bit7"};
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(getClass().getSimpleName()).append('{');
        String[] detail = createDetail();
        for (int i = 0; i < 8; i++) {
            sb.append("\n  bit").append(i).append('=').append(getStatus(i));
            // A missing, short or empty label array prints the bit value alone.
            if (detail != null && i < detail.length && detail[i] != null && detail[i].length() > 0)
                sb.append("  ").append(detail[i]);
        }
        return sb.append("\n}").toString();
    }
}
