/*
 * Parses the system-parameter block that the device returns. Two-byte fields at offsets 0, 2, 4
 * and 6 are read through the inherited getLocationValue, and four raw address bytes sit at offsets
 * 8 to 11. Two more fields follow: a packet-size exponent at offset 12 and a baud multiplier at
 * 14. The layout spans 16 bytes.
 */
package com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm;

import com.torrirel.rb_fingler_library.cmdPk.base.ParamPackage;

/**
 *================================================
 * 类描述：指令——读取系统参数包（结果包）
 *================================================
 */

public class ResultReadsysparaParamePackage extends ParamPackage{

    public ResultReadsysparaParamePackage(byte[] result) {
        setName("系统参数结果包");
        setData(result);
    }

    /** 获取系统状态 */
    public int getSysStatus(){
        return getLocationValue(0,2);
    }

    /** 获取系统编号 */
    public int getSysCode(){
        return getLocationValue(2,2);
    }

    /** 获取指纹库容量 */
    public int getCapacity(){
        return getLocationValue(4,2);
    }

    /** 获取安全等级 */
    public int getScurtyLeave(){
        return getLocationValue(6,2);
    }

    /** 获取设备地址 */
    public byte[] getAddress(){
        // Copies bytes 8 to 11 into a new array, so changes to the result leave the stored data
        // untouched. Data shorter than 12 bytes makes arraycopy throw IndexOutOfBoundsException.
        byte[] buff = new byte[4];
        System.arraycopy(getData(), 8, buff, 0, buff.length);
        return buff;
    }

    /** 获取传输数据包大小 */
    public int getPackageSize(){
        // The two-byte field is a power-of-two exponent applied to 32; a field value of 2 gives 128.
        return 32 << getLocationValue(12, 2);
    }

    /** 获取波特率 */
    public int getBaudRate(){
        // The two-byte field is a multiple of 9600. For example, a field value of 6 gives 57600.
        return 9600 * getLocationValue(14, 2);
    }

}
