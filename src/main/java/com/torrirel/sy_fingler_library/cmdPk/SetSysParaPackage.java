package com.torrirel.sy_fingler_library.cmdPk;

import com.torrirel.rb_fingler_library.utils.DataPackageUtils;
import com.draratra.protocal.datapk.BasePackage;
import com.draratra.utilslib.data.IntgerByteUtils;

/**参数修改指令*/
public class SetSysParaPackage extends com.torrirel.rb_fingler_library.cmdPk.BaseAutoCheckPackage {
    /**
     * Parameter codes, the same values as in ReadSysParaPackage.Syspara.
     */
    public static class Syspara{
        /**安全等级*/
        public static final byte security_level=0x05;
        /**波特率*/
        public static final byte baud_rate=0x04;
        /**单包数据长度*/
        public static final byte packageLen=0x06;
    }

    public SetSysParaPackage() {
        super();
    }

    /**
     * 设置参数
     * @param paraCode  参数代码:Syspara下的参数
     * @param value     参数值，取低字节
     * */
    public SetSysParaPackage(byte paraCode,int value) {
        this();
        // Only the low byte of value is sent. For example, 0x1234 becomes 0x34.
        setSysPara(paraCode,IntgerByteUtils.int2Bytes(value, 1)[0]);
    }

    @Override
    public BasePackage[] preparePackages() {
        return DataPackageUtils.prepareSetSysParaPackages();
    }
    /**
     * 设置参数
     * @param paramId 参数ID
     * @param value 参数值
     */
    public void setSysPara(byte paramId,byte value){
        getPackages()[5].setData(new byte[]{paramId});
        getPackages()[6].setData(new byte[]{value});
        changeData();
    }
}
