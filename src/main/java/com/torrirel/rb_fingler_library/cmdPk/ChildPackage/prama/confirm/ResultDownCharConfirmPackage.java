/*
 * Holds the result of a download-feature command, with the code in the first data byte. 0x00 tells
 * the host that the device will accept the following data packets; 0x0E says it will not.
 */
package com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm;

import com.torrirel.rb_fingler_library.cmdPk.base.ParamPackage;

/**
 *================================================
 * 类描述：指令——下载特征（结果）
 *================================================
 */

public class ResultDownCharConfirmPackage extends ParamPackage{

    /**
     * Marks an unfilled package with 0x01, which getConfirmStr reports as a packet error.
     */
    public ResultDownCharConfirmPackage() {
        getData()[0] = 0x01;
    }

    public ResultDownCharConfirmPackage(byte confimCode) {
        setData(new byte[]{confimCode});
    }

    @Override
    public byte getConfirmCode() {
        return getData()[0];
    }

    /** 确认码 */
    public static class ConfirmCode{
        public static final byte Ok = 0x00;        //命令执行完毕或OK
        public static final byte failed = 0x0E;    // 不能接收后续数据包
        public static final byte error = 0x01;
    }

    /**
     * Only 0x00, 0x01 and 0x0E have a case. Every other code returns the empty string.
     */
    public String getConfirmStr(){
        String str = "";
        switch (getConfirmCode()){
            case ConfirmCode.Ok:
                str = "接收后续数据包";
                break;
            case ConfirmCode.error:
                str = "收包有错";
                break;
            case ConfirmCode.failed:
                str = "不能接收后续数据包";
                break;
        }
        return str;
    }

}
