/*
 * Builds the set-system-parameter command. It writes a parameter number into element 5 and its
 * value into element 6, one byte each, before changeData runs. Syspara lists the parameter
 * numbers.
 */
package com.torrirel.rb_fingler_library.cmdPk;

import com.torrirel.rb_fingler_library.utils.DataPackageUtils;
import com.draratra.protocal.datapk.BasePackage;
import com.draratra.utilslib.data.IntgerByteUtils;

/**
 * 设置系统参数
 *
 */

public class SetSysParaPackage extends BaseAutoCheckPackage {
    public SetSysParaPackage() {
        super();
    }

    /**
     * 设置系统参数; 参数见 Syspara
     *
     * @param para  参数序号
     * @param value 参数值
     */
    public SetSysParaPackage(byte para, int value) {
        this();
        // Only the first byte of the one-byte form is kept. For example, Syspara.security_level
        // with value 3 writes 0x05 and the one-byte form of 3.
        setSysPara(para, IntgerByteUtils.int2Bytes(value, 1)[0]);
    }

    @Override
    public BasePackage[] preparePackages() {
        return DataPackageUtils.prepareSetSysParaPackages();
    }

    public void setSysPara(byte para, byte value) {
        getPackages()[5].setData(new byte[]{para});
        getPackages()[6].setData(new byte[]{value});
        changeData();
    }

    public static class Syspara {
        /**
         * 波特率控制
         */
        public static final byte baud_rate = 0x4;
        /**
         * 安全等级
         */
        public static final byte security_level = 0x5;
        /**
         * 数据包长度
         */
        public static final byte packageLen = 0x6;
    }
}
