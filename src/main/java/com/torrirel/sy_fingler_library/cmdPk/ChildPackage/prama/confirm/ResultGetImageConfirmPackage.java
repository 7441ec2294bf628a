/*
 * Maps the one-byte reply to an image capture request to text, reading it through the inherited
 * getConfirmCode.
 */
package com.torrirel.sy_fingler_library.cmdPk.ChildPackage.prama.confirm;

import com.torrirel.rb_fingler_library.cmdPk.base.ParamPackage;

public class ResultGetImageConfirmPackage extends ParamPackage {

    public ResultGetImageConfirmPackage(byte data) {
        super();
        setData(new byte[]{data});
    }

    public ResultGetImageConfirmPackage() {
        super();
        getData()[0] = 0x01;
    }

    public static class ConFirmCode {
        public static final byte Ok = 0x00, error = 0x01, noneFingler = 0x02, faild = 0x03;
    }

    public String getConfirmStr(){
        byte confirmCode = getConfirmCode();
        String confirmStr = "";
        // 0x00 is OK, 0x01 a receive error, 0x02 no finger on the sensor and 0x03 a failed
        // capture; any other byte returns the empty string.
        switch (confirmCode){
            case ConFirmCode.Ok:
                confirmStr = "OK";
                break;
            case ConFirmCode.error:
                confirmStr = "收包有错";
                break;
            case ConFirmCode.noneFingler:
                confirmStr = "传感器上无手指";
                break;
            case ConFirmCode.faild:
                confirmStr = "录入不成功";
                break;
        }
        return confirmStr;
    }

}
