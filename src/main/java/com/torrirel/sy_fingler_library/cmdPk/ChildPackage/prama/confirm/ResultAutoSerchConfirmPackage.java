/*
 * Holds the one-byte confirmation code of an automatic search reply and turns it into a message.
 * getConfirmStr switches on the byte that getConfirmCode returns from the data array. That byte is
 * either passed to the constructor or, with no arguments, written as 0x01 into the inherited
 * array, which then reads as the failure text.
 */
package com.torrirel.sy_fingler_library.cmdPk.ChildPackage.prama.confirm;

import com.torrirel.rb_fingler_library.cmdPk.base.ParamPackage;

public class ResultAutoSerchConfirmPackage extends ParamPackage {

    public ResultAutoSerchConfirmPackage(byte data) {
        super();
        setData(new byte[]{data});
    }

    public ResultAutoSerchConfirmPackage() {
        super();
        getData()[0] = 0x01;
    }

    /** AutoSerchConfirmCode */
    public static class ConfirmCode {
        public static final byte Ok = 0x00;
        /**
         * As in the other confirm classes, each of these int values fits in a byte, so they are
         * legal case labels for the byte switch.
         */
        public static final int fingler_module_notNull = 0x23;
        public static final int count_set_error = 0x24;
        public static final int timeout = 0x26;
        public static final int exist = 0x27;
        public static final int failed = 0x01;
        public static final int feature_failed = 0x07;
        public static final int marge_failed = 0x09;
        public static final int Id_outof_range = 0x0b;
        //        指纹库有遗留指纹
        public static final int Residual = 0x17;
    }

    @Override
    public byte getConfirmCode() {
        return getData()[0];
    }

    public String getConfirmStr() {
        String str = "";
        // A code outside the ten listed constants yields the empty string; for example, 0x25
        // returns "".
        switch (getConfirmCode()) {
            case ConfirmCode.Ok:
                str = "成功";
                break;
            case ConfirmCode.fingler_module_notNull:
                str = "指纹模板非空";
                break;
            case ConfirmCode.timeout:
                str = "超时";
                break;
            case ConfirmCode.failed:
                str = " 失败";
                break;
            case ConfirmCode.Residual:
                str = "残留指纹";
                break;
            case ConfirmCode.exist:
                str = "指纹已存在";
                break;
            case ConfirmCode.feature_failed:
                str = "生成特征失败";
                break;
            case ConfirmCode.marge_failed:
                str = "合并特征失败";
                break;
            case ConfirmCode.Id_outof_range:
                str = "ID号超出范围";
                break;
            case ConfirmCode.count_set_error:
                str = "指纹库为空";
                break;
        }
        return str;
    }
}
