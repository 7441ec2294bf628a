/*
 * Holds the one-byte second parameter of an automatic enrolment reply, which getParam02Code
 * returns unchanged.
 */
package com.torrirel.sy_fingler_library.cmdPk.ChildPackage.prama.confirm;

import com.torrirel.rb_fingler_library.cmdPk.base.ParamPackage;

public class ResultAutoLoginParam02 extends ParamPackage {

    public ResultAutoLoginParam02(byte data) {
        super();
        setData(new byte[]{data});
    }

    public ResultAutoLoginParam02() {
        super();
        getData()[0] = 0x01;
    }

    public static class Param02Code {
        public static final byte Ok = 0x00;
        /**
         * Cast to byte, 0xf0 is stored as -16, so a returned code matches these byte constants but
         * would not equal the int literal 0xf0.
         */
        public static final byte marg_feature = (byte) 0xf0;
        public static final byte check_fingler_reg = (byte) 0xf1;
        public static final byte store_module = (byte) 0xf2;
    }

    public byte getParam02Code() {
        return getData()[0];
    }


}
