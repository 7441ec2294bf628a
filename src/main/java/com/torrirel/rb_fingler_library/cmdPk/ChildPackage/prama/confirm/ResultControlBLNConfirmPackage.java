/*
 * Reads the one-byte result the device returns after a control packet and names it for display.
 * The code is held in the first data byte and read back through getConfirmCode.
 */
package com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm;

import com.torrirel.rb_fingler_library.cmdPk.base.ParamPackage;

/**
 *================================================
 * 类描述：上位机根据结果可以判断数据包的接受情况等
 * 例如：下位机返回结果为00，表示中控在规定的时间内收到正确的数据包，
 *      否则表示中控没有在规定的时间内收到正确的数据包，发送不成功
 *================================================
 */

public class ResultControlBLNConfirmPackage extends ParamPackage{

    /**
     * Writes 0x01 so an unfilled package reads as "收包有错" rather than OK.
     */
    public ResultControlBLNConfirmPackage() {
        getData()[0] = 0x01;
    }

    public ResultControlBLNConfirmPackage(byte confimCode) {
        setData(new byte[]{confimCode});
    }

    @Override
    public byte getConfirmCode() {
        return getData()[0];
    }

    /** 确认码 */
    public static class ConfirmCode{
        public static final byte Ok = 0x00;        //命令执行完毕或OK
        /**
         * Despite its name, this 0x01 code is reported as a packet receive error.
         */
        public static final int feature_failed = 0x01;
    }

    /**
     * This switch has a default branch, unlike most result packages here. Any code other than 0x00
     * or 0x01 yields "其他错误" instead of an empty string.
     */
    public String getConfirmStr(){
        String str = "";
        switch (getConfirmCode()){
            case ConfirmCode.Ok:
                str = "OK";
                break;
            case ConfirmCode.feature_failed:
                str = "收包有错";
                break;
            default:
                str = "其他错误";
                break;
        }
        return str;
    }
}
