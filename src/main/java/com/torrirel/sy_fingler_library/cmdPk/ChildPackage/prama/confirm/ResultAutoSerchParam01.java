/*
 * Unlike the classes beside it, this one takes a whole byte array. getParam01Code reads only its
 * first element, so an empty array makes it throw ArrayIndexOutOfBoundsException.
 */
package com.torrirel.sy_fingler_library.cmdPk.ChildPackage.prama.confirm;

import com.torrirel.rb_fingler_library.cmdPk.base.ParamPackage;

public class ResultAutoSerchParam01 extends ParamPackage {

    public ResultAutoSerchParam01(byte[] data) {
        super();
        setData(data);
    }

    public ResultAutoSerchParam01() {
        super();
        getData()[0] = 0x01;
    }

    /** AutoSerchParam01Code */
    public static class Param01Code {
        public static final byte Ok = 0x00;
        public static final int getImg = 0x01;
        public static final int fingler_match = 0x05;
    }

    public byte getParam01Code() {
        return getData()[0];
    }


}
