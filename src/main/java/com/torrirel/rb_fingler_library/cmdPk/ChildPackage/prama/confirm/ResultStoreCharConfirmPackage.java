/*
 * Holds the one-byte reply to a store-template command; either constructor fills the confirm code,
 * and getConfirmStr maps it to a message.
 */
package com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm;

import com.torrirel.rb_fingler_library.cmdPk.base.ParamPackage;

/**
 * 储存模板指令的应答参数包
 */
public class ResultStoreCharConfirmPackage extends ParamPackage {

    public ResultStoreCharConfirmPackage(){
        // Sets the code to 1, which getConfirmStr reports as 收包有错 until the device reply replaces
        // it.
        getData()[0]=(byte) 0x01;
    }
    public ResultStoreCharConfirmPackage(byte confirmCode){
        setData(new byte[]{confirmCode});
    }

    public static class ConfirmCode{
        public static final byte Ok =0;
        public static final byte error=1;//收包有错
        public static final byte outOf=11;//输入模板号超出指纹库范围
        public static final byte failed=24;//写FLASH出错
    }

    public String getConfirmStr(){
        switch (getConfirmCode()){
            case ConfirmCode.Ok:
                return "储存成功";
            case ConfirmCode.error:
                return "收包有错";
            case ConfirmCode.outOf:
                return "输入模板号超出指纹库范围";
            case ConfirmCode.failed:
                return "写FLASH出错";
        }
        // Codes other than 0, 1, 11 and 24 give an empty string.
        return "";
    }
}
