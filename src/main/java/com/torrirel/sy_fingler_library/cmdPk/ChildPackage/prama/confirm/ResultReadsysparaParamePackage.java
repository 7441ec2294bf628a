package com.torrirel.sy_fingler_library.cmdPk.ChildPackage.prama.confirm;

import com.torrirel.rb_fingler_library.cmdPk.base.ParamPackage;

/**
 * Reads fields at fixed offsets of the parameter data. Every getter needs at least 16 bytes of
 * data, or arraycopy throws.
 */
public class ResultReadsysparaParamePackage extends ParamPackage {

    public ResultReadsysparaParamePackage(byte[] data) {
        setName("系统参数结果包");
        setData(data);
    }

    /**
     * 获取系统状态寄存器
     *
     * @return System status register
     */
    public int getSysStatus() {
        return getLocationValue(0, 2);
    }

    /**
     * 获取系统识别码
     *
     * @return System identification code
     */
    public int getSysCode() {
        return getLocationValue(2, 2);
    }

    /**
     * 获取指纹库大小
     *
     * @return Finger library size
     */
    public int getCapacity() {
        return getLocationValue(4, 2);
    }

    /**
     * 获取设备安全等级。
     *
     * @return Safety level
     */
    public int getScurtyLeave() {
        return getLocationValue(6, 2);
    }

    /**
     * 获得设备地址。
     *
     * @return Device address
     */
    public byte[] getAddress() {
        // Offsets 8 to 11 hold the four address bytes. A new array is returned, so callers cannot
        // change the package data through it.
        byte[] add = new byte[4];
        System.arraycopy(getData(), 8, add, 0, 4);
        return add;
    }

    /**
     * 获取数据包大小。
     *
     * @return Data packet size
     */
    public int getPackageSize() {
        // The stored field is a power-of-two exponent applied to 32, so a field value of 2 gives 128.
        return 32 << getLocationValue(12, 2);
    }

    /**
     * 获取波特基准率对应的实际值
     *
     * @return Baud rate
     */
    public int getBaudRate() {
        // The field is a multiple of 9600, so a field value of 6 gives 57600.
        return getLocationValue(14, 2) * 9600;
    }
}
