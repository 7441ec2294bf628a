/*
 * Wraps the one-byte confirmation code that ends an auto-enroll command and turns it into a
 * Chinese message for display. The code lives in the first byte of the inherited data array.
 * getConfirmCode reads that byte, and getConfirmStr matches it against the ConfirmCode table.
 */
package com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm;

import com.torrirel.rb_fingler_library.cmdPk.base.ParamPackage;

/**
 *================================================
 * 类描述：指令——自动录入（结果-7E.FF）
 *================================================
 */

public class ResultAutoLoginConfirmPackage extends ParamPackage{

    /**
     * Puts 0x01 in the first data byte, so a package built without device data does not read as
     * Ok.
     */
    public ResultAutoLoginConfirmPackage() {
        getData()[0] = 0x01;
    }

    /**
     * Replaces the data with a one-byte array that holds only the received code.
     */
    public ResultAutoLoginConfirmPackage(byte confimCode) {
        setData(new byte[]{confimCode});
    }

    @Override
    public byte getConfirmCode() {
        return getData()[0];
    }

    /** 确认码 */
    public static class ConfirmCode{
        public static final byte Ok = 0x00;        //命令执行完毕或OK
        public static final int failed = 0x22;    // ID号已存在模板
        public static final int count_set_error = 0x25;    // =录入次数设置错误
        public static final int timeout = 0x26;    // //录入超时
        public static final int feature_failed = 0x07;    // //表示生成特征失败
        public static final int exist = 0x27;    // 指纹已存在
        public static final int Id_outof_range = 0x0B;    // 表示 ID号超出指纹库范围
        public static final int marge_failed = 0x0A;    // 表示合并特征（模板）失败
        public static final int full_stro =  0x1F; //指纹库满
    }

    /**
     * Nine codes are recognised. Any other value, such as 0x01, matches no case and returns the
     * empty string.
     */
    public String getConfirmStr(){
        String str = "";
        // The byte from getConfirmCode is compared with int constants. Each constant lies between
        // 0x00 and 0x27, inside the byte range, so every case label is valid and matches directly.
        switch (getConfirmCode()){
            case ConfirmCode.Ok:
                str = "OK";
                break;
            case ConfirmCode.count_set_error:
                str = "录入次数设置错误";
                break;
            case ConfirmCode.failed:
                str = " ID 号已存在模板";
                break;
            case ConfirmCode.full_stro:
                str = "指纹库已满";
                break;
            case ConfirmCode.timeout:
                str = "超时";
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
        }
        return str;
    }

}
