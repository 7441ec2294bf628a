/*
 * Builds the three data bytes of the interface board output configuration command, addressed to
 * the first extension board: an order byte, a lock flag and a mask of output levels.
 */
package com.pririrex.protocol.control.interfacebrod;

import com.pririrex.protocol.FrameAddress;
import com.pririrex.protocol.FrameCmd;
import com.pririrex.protocol.StringUtils;
import com.pririrex.protocol.base.BaseControllProtocal;

/*
接口板输出配置指令
 */
public class InterfaceBrodOutControl extends BaseControllProtocal {

    /**
     * Being private, it keeps callers on the constructor that sets all three fields.
     */
    private InterfaceBrodOutControl() {
    }

    int order;
    boolean lock;
    boolean[] bls;

    public InterfaceBrodOutControl(int order, boolean lock, boolean[] bls) {
        this.order = order;
        this.lock = lock;
        this.bls = bls;
    }

    @Override
    protected byte[] getFrameData() {
        // order is written as two hex digits, with a leading zero below 0x10, and the first byte
        // of the decoded text is kept; for example 5 becomes "05" and 26 becomes "1a".
        byte orderByte = StringUtils.hexString2Bytes(order >= 0x10 ? Integer.toHexString(order) : ("0" + Integer.toHexString(order)))[0];
        byte configData = 0;
        // Entry i of bls sets bit i when true (high level). For example, only bls[0] and bls[2]
        // true gives 0x05. A null array or one with fewer than 8 entries leaves every output at 0.
        if (null != bls && bls.length >= 8) {
            configData = (byte) (configData | (bls[0] ? 0x01 : 0x00));//输出端1 状态 0低电平；1高电平
            configData = (byte) (configData | (bls[1] ? 0x02 : 0x00));
            configData = (byte) (configData | (bls[2] ? 0x04 : 0x00));
            configData = (byte) (configData | (bls[3] ? 0x08 : 0x00));
            configData = (byte) (configData | (bls[4] ? 0x10 : 0x00));
            configData = (byte) (configData | (bls[5] ? 0x20 : 0x00));
            configData = (byte) (configData | (bls[6] ? 0x40 : 0x00));
            configData = (byte) (configData | (bls[7] ? 0x80 : 0x00));
        }
        // lock is sent as 1 or 0, between the order byte and the level mask.
        return new byte[]{orderByte, (byte) (lock ? 1 : 0), configData};
    }

    @Override
    protected byte getFrameAddress() {
        return FrameAddress.extend_bord_01.getData();
    }

    @Override
    protected byte getFrameCmd() {
        return FrameCmd.interface_bord_control.getData();
    }
}
