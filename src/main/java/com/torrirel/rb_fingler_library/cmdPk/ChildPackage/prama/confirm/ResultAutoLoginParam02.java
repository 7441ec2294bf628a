/*
 * Holds the one-byte second-stage progress code of auto-registration. getParam02Code returns the
 * first data byte for comparison with the Param02Code values.
 */
package com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm;

import com.torrirel.rb_fingler_library.cmdPk.base.ParamPackage;

/**
 *================================================
 * 类描述：指令——自动注册（二级结果_准备02）
 *================================================
 */

public class ResultAutoLoginParam02 extends ParamPackage{


    public ResultAutoLoginParam02() {
        getData()[0] = 0x01;
    }

    public ResultAutoLoginParam02(byte confimCode) {
        setData(new byte[]{confimCode});
    }

    public byte getParam02Code(){
        return getData()[0];
    }

    /**
     * The 0xF0 to 0xF2 values are cast to byte, which makes them negative (0xF0 becomes -16). They
     * therefore compare equal to the signed byte that getParam02Code returns.
     */
    public static class Param02Code{
        public static final byte Ok = 0x00;    // 命令执行完毕或OK
        public static final byte marg_feature = (byte) 0xF0;
        public static final byte check_fingler_reg = (byte) 0xF1;
        public static final byte store_module = (byte) 0xF2;
    }
}
