/*
 * Holds the one-byte confirmation code of an automatic enrolment reply and maps it to a message.
 * The byte is either passed to the constructor or set to 0x01 in the inherited array by the
 * no-argument constructor. getConfirmCode returns that byte, and getConfirmStr switches on it.
 */
package com.torrirel.sy_fingler_library.cmdPk.ChildPackage.prama.confirm;

import com.torrirel.rb_fingler_library.cmdPk.base.ParamPackage;

public class ResultAutoLoginConfirmPackage extends ParamPackage {

    public ResultAutoLoginConfirmPackage(byte data) {
        super();
        setData(new byte[]{data});
    }

    public ResultAutoLoginConfirmPackage() {
        super();
        getData()[0] = 0x01;
    }

    public static class ConfirmCode {
        public static final byte Ok = 0x00;
        /**
         * These int constants are compile-time values that fit in a byte, which is why they can
         * serve as case labels in the byte switch of getConfirmStr.
         */
        public static final int feature_failed = 0x07;
        public static final int marge_failed = 0x0a;
        public static final int Id_outof_range = 0x0b;
        public static final int failed = 0x22;
        public static final int count_set_error = 0x25;
        //        指纹库已满
        public static final int full_stro = 0x1f;
        public static final int timeout = 0x26;
        //        该指定已经存在指纹库
        public static final int exist = 0x27;
    }

    @Override
    public byte getConfirmCode() {
        return getData()[0];
    }

    public String getConfirmStr() {
        String str = "";
        // Codes without a case, such as the 0x01 written by the no-argument constructor, leave the
        // result as the empty string.
        switch (getConfirmCode()) {
            case ConfirmCode.Ok:
                str = "OK";
                break;
            case ConfirmCode.feature_failed:
                str = "生成特征失败";
                break;

            case ConfirmCode.marge_failed:
                str = "合并特征失败";
                break;

            case ConfirmCode.failed:
                str = " ID 号已存在模板";
                break;
            case ConfirmCode.Id_outof_range:
                str = "ID号超出范围";
                break;
            case ConfirmCode.full_stro:
                str = "指纹库已满";
                break;
            case ConfirmCode.timeout:
                str = "超时";
                break;
            case ConfirmCode.count_set_error:
                str = "录入次数设置错误";
                break;
            case ConfirmCode.exist:
                str = "指纹已存在";
                break;
        }
        return str;
    }
}
