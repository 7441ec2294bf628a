/*
 * Reads the one-byte reply to a system parameter read; 0x00 gives OK, and any other byte,
 * including the 0x01 from the no-argument constructor, gives the receive-error text.
 */
package com.torrirel.sy_fingler_library.cmdPk.ChildPackage.prama.confirm;

import com.torrirel.rb_fingler_library.cmdPk.base.ParamPackage;

public class ResultReadsysparaConfirmPackage extends ParamPackage {

    public ResultReadsysparaConfirmPackage(byte data) {
        super();
        setData(new byte[]{data});
    }

    public ResultReadsysparaConfirmPackage() {
        super();
        getData()[0] = 0x01;
    }

    public static class Result {
        public static final byte Ok = 0x00, error = 0x01;
    }

    public String getReadResultStr(){
        String res = "";
        switch (getData()[0]){
            case Result.Ok:
                res = "OK";
                break;
            default:
                res = "收包有错";
                break;
        }

        return res;
    }
}
