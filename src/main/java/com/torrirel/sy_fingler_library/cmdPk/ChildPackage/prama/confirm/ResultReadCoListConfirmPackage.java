/*
 * Reads the confirmation byte of an index list reply; there is no no-argument constructor, so the
 * byte must always be given.
 */
package com.torrirel.sy_fingler_library.cmdPk.ChildPackage.prama.confirm;

import com.torrirel.rb_fingler_library.cmdPk.base.ParamPackage;

public class ResultReadCoListConfirmPackage extends ParamPackage {
    public ResultReadCoListConfirmPackage(byte data) {
        super();
        setName("读取索引列表结果包");
        setData(new byte[]{data});
    }

    public static class ConfirmCode{
        public static final byte Ok = 0x00;
        public static final byte error = (byte) 0xff;
    }

    public String getConfirmStr(){
        byte confirmCode = getData()[0];
        String codeStr = "";
        // Only 0x00 is OK; every other byte, 0xff or not, gives the receive-error text.
        switch (confirmCode){
            case ConfirmCode.Ok:
                codeStr = "OK";
                break;
            default:
                codeStr = "收包有错";
                break;
        }
        return codeStr;
    }
}
