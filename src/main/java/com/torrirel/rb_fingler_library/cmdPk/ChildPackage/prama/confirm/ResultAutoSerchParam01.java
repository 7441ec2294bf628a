/*
 * Carries the first-stage progress data of an auto-search. Unlike the registration variant, its
 * constructor takes the whole received array, and getParam01Code reads only its first byte.
 */
package com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm;

import com.torrirel.rb_fingler_library.cmdPk.base.ParamPackage;

/**
 *================================================
 * 类描述：指令——自动搜索（二级结果_准备01）
 *================================================
 */

public class ResultAutoSerchParam01 extends ParamPackage{


    /**
     * Sets the first byte to 0x01, which equals Param01Code.getImg.
     */
    public ResultAutoSerchParam01() {
        getData()[0] = 0x01;
    }

    public ResultAutoSerchParam01(byte[] confimCode) {
        setData(confimCode);
    }

    public byte getParam01Code(){
        return getData()[0];
    }


    public static class Param01Code{
        public static final byte Ok = 0x00;    // 命令执行完毕或OK
        public static final int getImg = 0x01;
        public static final int fingler_match = 0x05;
    }
}
