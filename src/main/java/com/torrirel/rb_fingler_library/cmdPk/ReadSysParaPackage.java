/*
 * Builds the read-system-parameters command from prepareReadSysParaPackages with no arguments.
 * Syspara lists parameter numbers with the same values as SetSysParaPackage.Syspara: 4, 5 and 6.
 */
package com.torrirel.rb_fingler_library.cmdPk;

import com.torrirel.rb_fingler_library.utils.DataPackageUtils;
import com.draratra.protocal.datapk.BasePackage;

/**
 * 读取系统的参数配置
 *
 */

public class ReadSysParaPackage extends BaseAutoCheckPackage {

    public static class Syspara {
        /**
         * 波特率控制
         */
        public static final byte baud_rate = 0x4;
        /**
         *  安全等级
         */
        public static final byte security_level = 0x5;
        /**
         *  数据包长度
         */
        public static final byte packageLen = 0x6;
    }

    @Override
    public BasePackage[] preparePackages() {
        return DataPackageUtils.prepareReadSysParaPackages();
    }
}
