/*
 * Interprets the one-byte confirmation code that ends an auto-search command. The code sits in the
 * first data byte and is read by getConfirmCode. getConfirmStr maps it to a Chinese message
 * through the ConfirmCode table.
 */
package com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm;

import com.torrirel.rb_fingler_library.cmdPk.base.ParamPackage;

/**
 *================================================
 * 类描述：指令——自动搜索（结果-8E.FF）
 *================================================
 */

public class ResultAutoSerchConfirmPackage extends ParamPackage{

    /**
     * Writes 0x01, the value of ConfirmCode.failed, so a package with no received data reads as "
     * 失败".
     */
    public ResultAutoSerchConfirmPackage() {
        getData()[0] = 0x01;
    }

    public ResultAutoSerchConfirmPackage(byte confimCode) {
        setData(new byte[]{confimCode});
    }

    @Override
    public byte getConfirmCode() {
        return getData()[0];
    }

    /** 确认码 */
    public static class ConfirmCode{
        public static final byte Ok = 0x00;        //命令执行完毕或OK
        public static final int failed = 0x01;
        public static final int marge_failed = 0x09;    // 表示合并特征（模板）失败
        public static final int feature_failed = 0x07;    // //表示生成特征失败

        /**
         * The constant count_set_error (0x24) is the code that getConfirmStr reports as an empty
         * fingerprint library, and 0x23 is reported as a non-empty template.
         */
        public static final int fingler_module_notNull = 0x23;
        public static final int count_set_error = 0x24;    // =指纹库为空
        public static final int Residual = 0x17;    // =残留指纹
        public static final int timeout = 0x26;    // //录入超时
        public static final int exist = 0x27;    // 指纹已存在
        public static final int Id_outof_range = 0x0B;    // 表示 ID号超出指纹库范围
    }

    /**
     * All ten ConfirmCode values have a case. Any other byte, for example 0x0A, leaves str as the
     * empty string.
     */
    public String getConfirmStr(){
        String str = "";
        switch (getConfirmCode()){
            case ConfirmCode.Ok:
                str = "成功";
                break;
            case ConfirmCode.failed:
                str = " 失败";
                break;
            case ConfirmCode.marge_failed:
                str = "合并特征失败";
                break;
            case ConfirmCode.feature_failed:
                str = "生成特征失败";
                break;
            case ConfirmCode.Id_outof_range:
                str = "ID号超出范围";
                break;
            case ConfirmCode.exist:
                str = "指纹已存在";
                break;
            case ConfirmCode.timeout:
                str = "超时";
                break;
            case ConfirmCode.count_set_error:
                str  = "指纹库为空";
                break;
            case ConfirmCode.Residual:
                str  = "残留指纹";
                break;
            case ConfirmCode.fingler_module_notNull:
                str  = "指纹模板非空";
                break;
        }
        return str;
    }
}
