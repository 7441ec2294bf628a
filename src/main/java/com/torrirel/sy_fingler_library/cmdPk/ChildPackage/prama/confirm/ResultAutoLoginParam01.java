/*
 * Holds the one-byte first parameter of an automatic enrolment reply, whose values 0x00 to 0x06
 * are named in Param01Code.
 */
package com.torrirel.sy_fingler_library.cmdPk.ChildPackage.prama.confirm;

import com.torrirel.rb_fingler_library.cmdPk.base.ParamPackage;

public class ResultAutoLoginParam01 extends ParamPackage {

    public ResultAutoLoginParam01(byte data) {
        super();
        setData(new byte[]{data});
    }

    public ResultAutoLoginParam01() {
        super();
        getData()[0] = 0x01;
    }

    public static class Param01Code {
        public static final byte Ok = 0x00;
        public static final int getImg = 0x01;
        public static final int Generate_feature = 0x02;
        public static final int fingler_leave = 0x03;
        public static final int marg_feature = 0x04;
        public static final int registerCheck = 0x05;
        public static final int store_module = 0x06;
    }

    /**
     * Returns the raw byte; 0x00 to 0x06 have the same value as a byte or as an int, so it
     * compares directly with these constants.
     */
    public byte getParam01Code() {
        return getData()[0];
    }


}
