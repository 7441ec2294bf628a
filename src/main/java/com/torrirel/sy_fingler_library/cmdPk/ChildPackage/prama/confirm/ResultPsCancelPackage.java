/*
 * Maps the one-byte reply to a cancel request to text, with getConfirmCode returning element 0 of
 * the data.
 */
package com.torrirel.sy_fingler_library.cmdPk.ChildPackage.prama.confirm;

import com.torrirel.rb_fingler_library.cmdPk.base.ParamPackage;

public class ResultPsCancelPackage extends ParamPackage {
    public ResultPsCancelPackage(byte data) {
        super();
        setData(new byte[]{data});
    }

    public ResultPsCancelPackage() {
        super();
        getData()[0] = 0x01;
    }

    public static class PSCancelResult {
        public static final byte Ok = 0x00, failed = 0x01, Ok1 = 0x58;
    }

    @Override
    public byte getConfirmCode() {
        return getData()[0];
    }

    public String getConfirmStr() {

        String res = "";
        // Two bytes, 0x00 and 0x58, both report a successful cancel by sharing one branch; 0x01 is
        // failure, and any other byte gives the empty string.
        switch (getConfirmCode()) {
            case PSCancelResult.Ok:
            case PSCancelResult.Ok1:
                res = "取消成功";
                break;
            case PSCancelResult.failed:
                res = "取消失败";
                break;
        }
        return res;
    }

}
