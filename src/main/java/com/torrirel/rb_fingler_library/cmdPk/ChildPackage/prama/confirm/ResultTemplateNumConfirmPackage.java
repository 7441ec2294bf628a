/*
 * Holds the confirm code of a read-template-count reply, mapping 0 and 1 to messages and any other
 * code to an empty string.
 */
package com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm;

import com.torrirel.rb_fingler_library.cmdPk.base.ParamPackage;

public class ResultTemplateNumConfirmPackage extends ParamPackage {


    public ResultTemplateNumConfirmPackage(){
        // A package made with no arguments reads as code 1, the 收包有错 case, until data is set.
        getData()[0]=(byte) 0x01;
    }
    public ResultTemplateNumConfirmPackage(byte confirmCode){
        setData(new byte[]{confirmCode});
    }

    public static class ConfirmCode{
        public static final byte Ok =0;

        public static final int error=1;//收包有错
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
        }
        return "";
    }
}
