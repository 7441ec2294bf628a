/*
 * Builds master-to-device frames. Subclasses supply the data field and may override the command
 * and address, and producSendtData wraps them with the tag, the length and the CRC.
 */
package com.pririrex.protocol.base;

import com.pririrex.protocol.FrameAddress;
import com.pririrex.protocol.FrameCmd;
import com.pririrex.protocol.FrameTag;
import com.pririrex.protocol.VerifyUtils;

/**
 * @describe 主设备下发帧：AA | L | 地址 | 命令 | 数据 | CRC低 | CRC高，
 * L = 4 + 数据长度，CRC 校验下标 1..L-1，初值 255
 */
public abstract class BaseControllProtocal {

    protected abstract byte[] getFrameData();

    /**
     * 命令域，默认读状态
     */
    protected byte getFrameCmd() {
        return FrameCmd.read_status.getData();
    }

    /**
     * 地址域，默认扩展板01
     */
    protected byte getFrameAddress() {
        return FrameAddress.extend_bord_01.getData();
    }

    /**
     * 组装完整的下发帧
     */
    public byte[] producSendtData() {
        byte[] data = getFrameData();
        if (data == null) data = new byte[0];
        // For example, 2 data bytes give L = 6 and an 8-byte frame, with data at 4..5 and the CRC
        // at 6 and 7. Null data gives L = 4 and a 6-byte frame. L is stored in a single byte.
        int l = 4 + data.length;
        byte[] frame = new byte[l + 2];
        frame[0] = FrameTag.master;
        frame[1] = (byte) l;
        frame[2] = getFrameAddress();
        frame[3] = getFrameCmd();
        System.arraycopy(data, 0, frame, 4, data.length);
        // Covers L-1 bytes from index 1, that is the length, address, command and data, but not
        // the tag.
        byte[] crc = VerifyUtils.CRC_16(frame, l - 1, 1, 255);
        frame[l] = crc[0];
        frame[l + 1] = crc[1];
        return frame;
    }
}
