/*
 * Parses an extension board status reply. The six leading bytes are status bytes, one per hardware
 * group, decoded on demand by status(). The bytes after them are cut into 10-byte blocks when the
 * object is built, each wrapped as an interface board reading.
 */
package com.pririrex.protocol.readinfo.extendbord;

import com.pririrex.protocol.base.BaseBitStatusInfo;
import com.pririrex.protocol.base.BaseCmdReturn;
import com.pririrex.protocol.readinfo.interfacebord.InterfaceBordReadProtocal;

import java.util.ArrayList;
import java.util.List;

public class ReadExtendStatusReturn extends BaseCmdReturn {

    private String tag = getClass().getSimpleName();
    /**
     * Filled once by the constructor and handed out as the same list by getInterfaceProtocals.
     */
    List<InterfaceBordReadProtocal> interfaceProtocals = new ArrayList<>();

    public ReadExtendStatusReturn(byte[] mData) {
        super(mData);
        // Any parse exception is printed and swallowed, so the list keeps the blocks added before
        // the failure.
        try {
            createInterfaceBordProtocal();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 前6字节为状态位，其后每10字节为一个接口板的数据
    private void createInterfaceBordProtocal() throws Exception {
        // A payload of 6 bytes or less carries no interface board data.
        if (mData.length < 7)
            return;
        int rmdLength = mData.length - 6;
        byte[] dt = new byte[rmdLength];
        System.arraycopy(mData, 6, dt, 0, dt.length);
        int dataLength = dt.length;
        // When the remainder is not a multiple of 10, the last copy runs past the end and throws;
        // for example, 21 bytes leave 15, giving one block before the exception.
        for (int i = 0; i < dataLength; i += 10) {
            byte[] interfacebordBytes = new byte[10];
            System.arraycopy(dt, i, interfacebordBytes, 0, interfacebordBytes.length);
            interfaceProtocals.add(new InterfaceBordReadProtocal(interfacebordBytes));
        }
    }

    public List<InterfaceBordReadProtocal> getInterfaceProtocals() {
        return interfaceProtocals;
    }


    /**
     * Returns null below 6 bytes; otherwise it reads the byte at the type's value, so INPUT_STATUS
     * reads byte 2.
     */
    public <T extends BaseBitStatusInfo> T status(HardwareType hardwareType) {
        if (null == mData || mData.length < 6)
            return null;
        return bitStatus(hardwareType, mData[hardwareType.getValue()]);
    }

    private <T extends BaseBitStatusInfo> T bitStatus(HardwareType hardwareType, byte val) {
        BaseBitStatusInfo tmp = null;
        switch (hardwareType) {
            case DOOR_LUCK_://门锁状态
                tmp = new ExpansionDoorLockBitInfo(val);
                break;
            case WORK_AND_WARNING://工作状态及报警信号
                tmp = new WorkAndWaringBitInfo(val);
                break;
            case INPUT_STATUS://输入状态
                tmp = new InputStatusBitInfo(val);
                break;
            case OUTPUT_STATUS://输出状态
                tmp = new OutputStatusBitInfo(val);
                break;
            case DEVICE_MALFUNCTION://设备故障
                tmp = new EquipmentFailureBitInfo(val);
                break;
            case STANDBY://备用
                tmp = new IsolationgsteLuckBitInfo(val);
                break;
        }
        // This is an unchecked cast: the caller's target type must match the class chosen for
        // hardwareType, or the assignment throws ClassCastException.
        return (T) tmp;
    }

    public enum HardwareType {
        DOOR_LUCK_(0, "门锁状态"),
        WORK_AND_WARNING(1, "工作状态及报警信号"),
        INPUT_STATUS(2, "输入状态"),
        OUTPUT_STATUS(3, "输出状态（输出状态位）"),
        DEVICE_MALFUNCTION(4, "设备故障"),
        STANDBY(5, "备用");

        String detail;
        /**
         * The byte offset of this group's status within the reply.
         */
        int value;

        HardwareType(int value, String detail) {
            this.value = value;
            this.detail = detail;
        }

        public int getValue() {
            return value;
        }
    }
}
