/*
 * Wraps the one-byte reply to a set-system-parameter command and turns its confirm code into a
 * message.
 */
package com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm;

import com.torrirel.rb_fingler_library.cmdPk.base.ParamPackage;

public class ResultSetSysparaConfirmPackage extends ParamPackage {

    public ResultSetSysparaConfirmPackage(){
        // Code 1 is not among this class's ConfirmCode values, so getConfirmStr returns an empty
        // string until reply data is set.
        getData()[0]=(byte) 0x01;
    }
    public ResultSetSysparaConfirmPackage(byte confirmCode){
        setData(new byte[]{confirmCode});
    }

    public static class ConfirmCode{
        public static final byte Ok =0;

        /**
         * These are declared int but still work as case labels in the byte switch, because 7 and
         * 26 fit in a byte.
         */
        public static final int error=7;//收包有错
        public static final int register_error=26;//寄存器序号有误
    }
    @Override
    public byte getConfirmCode() {
        return  getData()[0];
    }

    public String getConfirmStr(){
        switch (getConfirmCode()){
            case ConfirmCode.Ok:
                return "ok";
            case ConfirmCode.error:
                return "收包有错";
            case ConfirmCode.register_error:
                return "寄存器序号有误";
        }
        return "";
    }

}
