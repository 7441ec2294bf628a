/*
 * Holds the single byte the device returns for a handshake. getResultStr turns that byte into a
 * success or failure message.
 */
package com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm;

import com.torrirel.rb_fingler_library.cmdPk.base.ParamPackage;

/**
 *================================================
 * 类描述：指令——握手（结果）
 *================================================
 */

public class ResultGetEchoPackage extends ParamPackage{

    public ResultGetEchoPackage() {
        getData()[0] = 0x01;
    }

    public ResultGetEchoPackage(byte confimCode) {
        setData(new byte[]{confimCode});
    }

    public byte getEchoResult(){
        return getData()[0];
    }

    /** 确认码 */
    public static class EchoResult{
        public static final byte Ok = 0x00;        //命令执行完毕或OK
    }

    /**
     * Only 0x00 counts as success. Every other value, including the 0x01 set by the no-argument
     * constructor, gives "握手失败".
     */
    public String getResultStr(){
        String str = "";
        if (getData()[0] == EchoResult.Ok){
            str = "握手成功";
        }else{
            str = "握手失败";
        }
        return str;
    }
}
