/*
 * Builds the ReadSysPara request entirely from DataPackageUtils.prepareReadSysParaPackages;
 * Syspara only holds byte codes, with the same three values as SetSysParaPackage.Syspara.
 */
package com.torrirel.sy_fingler_library.cmdPk;

import com.torrirel.rb_fingler_library.utils.DataPackageUtils;
import com.draratra.protocal.datapk.BasePackage;

/**读取参数指令*/
public class ReadSysParaPackage extends com.torrirel.rb_fingler_library.cmdPk.BaseAutoCheckPackage {
    public static class Syspara{
        /**安全等级*/
        public static final byte security_level=0x05;
        /**波特率*/
        public static final byte baud_rate=0x04;
        /**单包数据长度*/
        public static final byte packageLen=0x06;
    }
    public ReadSysParaPackage() {
        super();
    }

    @Override
    public BasePackage[] preparePackages() {
        return DataPackageUtils.prepareReadSysParaPackages();
    }
}
