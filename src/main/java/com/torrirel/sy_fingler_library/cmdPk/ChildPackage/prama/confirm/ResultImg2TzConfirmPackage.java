/*
 * Maps the reply to a feature-generation request to a message that says why generation succeeded
 * or failed, reading the code through the inherited getConfirmCode.
 */
package com.torrirel.sy_fingler_library.cmdPk.ChildPackage.prama.confirm;

import com.torrirel.rb_fingler_library.cmdPk.base.ParamPackage;

public class ResultImg2TzConfirmPackage extends ParamPackage {
    public ResultImg2TzConfirmPackage(byte data) {
        super();
        setData(new byte[]{data});
    }

    public ResultImg2TzConfirmPackage() {
        super();
        getData()[0] = 0x01;
    }

    public static class ConFirmCode {
        public static final byte Ok = 0x00, error = 0x01, image_error = 0x06, low_fature = 0x07,imageUnVild = 0x15;
    }

    public String getConfirmStr() {
        String confirmStr = "";
        byte code = getConfirmCode();
        // The five cases cover success, a receive error, an image too messy, too few feature
        // points and no valid raw image in the buffer; any other byte returns the empty string.
        switch (code) {
            case ConFirmCode.Ok:
                confirmStr = "生成特征成功；";
                break;
            case ConFirmCode.error:
                confirmStr = "收包有错；";
                break;
            case ConFirmCode.image_error:
                confirmStr = "指纹图像太乱而生不成特征；";
                break;
            case ConFirmCode.low_fature:
                confirmStr = "图像正常，但特征点太少而生不成特征；";
                break;
            case ConFirmCode.imageUnVild:
                confirmStr = "缓冲区内没有有效原始图而生不成图像";
                break;
        }
        return confirmStr;
    }
}
