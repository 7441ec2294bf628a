/*
 * Holds the result of an image-capture command. getConfirmStr maps codes 0x00 through 0x03 to
 * messages. The code comes from the inherited getConfirmCode, because this class does not override
 * it.
 */
package com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm;

import com.torrirel.rb_fingler_library.cmdPk.base.ParamPackage;

/**
 *================================================
 * 类描述：指令——采样录入指纹（结果-03.FF）
 *================================================
 */

public class ResultGetImageConfirmPackage extends ParamPackage{

    /**
     * Sets 0x01 in the first byte, which getConfirmStr reports as a packet error.
     */
    public ResultGetImageConfirmPackage() {
        getData()[0] = 0x01;
    }

    public ResultGetImageConfirmPackage(byte confimCode) {
        setData(new byte[]{confimCode});
    }

    /** 确认码 */
    public static class ConFirmCode{
        public static final byte Ok = 0x00;        //命令执行完毕或OK
        public static final byte error = 0x01;
        public static final byte noneFingler = 0x02;    // =ERROR=表示传感器上无手指：
        public static final byte faild = 0x03;    // =表示录入不成功：
    }

    /**
     * Codes outside 0x00 to 0x03 match no case and return the empty string.
     */
    public String getConfirmStr(){
        String str = "";
        switch (getConfirmCode()){
            case ConFirmCode.Ok:
                str = "OK";
                break;
            case ConFirmCode.error:
                str = "收包有错";
                break;
            case ConFirmCode.noneFingler:
                str = "传感器上无手指";
                break;
            case ConFirmCode.faild:
                str = "录入不成功";
                break;
        }

        return str;

    }

}
