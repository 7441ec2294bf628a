/*
 * Holds the result of turning a captured image into features. getConfirmStr uses the inherited
 * getConfirmCode to report success, or why feature generation failed.
 */
package com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm;

import com.torrirel.rb_fingler_library.cmdPk.base.ParamPackage;

/**
 *================================================
 * 类描述：指令——采样录入指纹（结果-06.FF）
 *================================================
 */

public class ResultImg2TzConfirmPackage extends ParamPackage{

    /**
     * Writes 0x01 so an unfilled package reads as a packet error.
     */
    public ResultImg2TzConfirmPackage() {
        getData()[0] = 0x01;
    }

    public ResultImg2TzConfirmPackage(byte confimCode) {
        setData(new byte[]{confimCode});
    }

    /** 确认码 */
    public static class ConFirmCode{
        public static final byte Ok = 0x00;        //命令执行完毕或OK
        public static final byte error = 0x01;
        public static final byte image_error = 0x06;    // =0x06=指纹图像太乱而生成不成特征
        public static final byte low_fature = 0x07;    // =0x07=指纹图像正常，但特征点太少（或面积太小）而生成不成功
        public static final byte imageUnVild =  0x15;   // = 0x15= 缓冲区内没有有效原始图而生成不成图像
    }

    /**
     * Five codes are recognised. Any other, such as 0x02, gives the empty string. Some messages
     * end in a Chinese semicolon and others do not, and callers receive that text as is.
     */
    public String getConfirmStr(){
        String str = "";
        switch (getConfirmCode()){
            case ConFirmCode.Ok:
                str = "生成特征成功；";
                break;
            case ConFirmCode.error:
                str = "收包有错；";
                break;
            case ConFirmCode.image_error:
                str = "指纹图像太乱而生成不成特征；";
                break;
            case ConFirmCode.low_fature:
                str = "图像正常，但特征点太少而生成不成特征";
                break;
            case ConFirmCode.imageUnVild:
                str = "缓冲区内没有有效原始图而生成不成图像";
                break;

        }

        return str;

    }

}
