/*
 * Holds the one-byte first-stage progress code reported during auto-registration. The code is
 * stored in the first data byte, and getParam01Code returns it for comparison with the Param01Code
 * values.
 */
package com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm;

import com.torrirel.rb_fingler_library.cmdPk.base.ParamPackage;

/**
 *================================================
 * 类描述：指令——自动注册（二级结果_准备01）
 *================================================
 */

public class ResultAutoLoginParam01 extends ParamPackage{


    /**
     * Writes 0x01, the same value as Param01Code.getImg, so a default package reads as that stage.
     */
    public ResultAutoLoginParam01() {
        getData()[0] = 0x01;
    }

    public ResultAutoLoginParam01(byte confimCode) {
        setData(new byte[]{confimCode});
    }

    public byte getParam01Code(){
        return getData()[0];
    }

    /**
     * The values run from 0x00 to 0x06. Each fits in a byte, so they compare directly with the
     * byte that getParam01Code returns.
     */
    public static class Param01Code{
        public static final byte Ok = 0x00;    // 命令执行完毕或OK
        public static final int getImg = 0x01;
        public static final int Generate_feature = 0x02;
        public static final int fingler_leave = 0x03;
        public static final int marg_feature = 0x04;
        public static final int registerCheck = 0x05;
        public static final int store_module = 0x06;
    }
}
