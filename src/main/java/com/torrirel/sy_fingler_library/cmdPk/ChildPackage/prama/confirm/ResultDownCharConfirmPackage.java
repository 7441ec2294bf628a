/*
 * Holds the one-byte answer to a download request and says whether the device will take the data
 * packets that follow.
 */
package com.torrirel.sy_fingler_library.cmdPk.ChildPackage.prama.confirm;

import com.torrirel.rb_fingler_library.cmdPk.base.ParamPackage;

public class ResultDownCharConfirmPackage extends ParamPackage {

    public ResultDownCharConfirmPackage(byte data) {
        super();
        setData(new byte[]{data});
    }

    public ResultDownCharConfirmPackage() {
        super();
        getData()[0] = 0x01;
    }

    public static class ConfirmCode {
        public static final byte Ok = 0x00, error = 0x01, failed = 0x0e;
    }

    @Override
    public byte getConfirmCode() {
        return getData()[0];
    }

    public String getConfirmStr() {
        String res = "";
        // Only 0x00, 0x01 and 0x0e have text, and any other code returns the empty string; the
        // no-argument form yields 0x01, the receive-error text.
        switch (getConfirmCode()) {
            case ConfirmCode.Ok:
                res = "接收后续数据包";
                break;
            case ConfirmCode.error:
                res = "收包有错";
                break;
            case ConfirmCode.failed:
                res = "不能接收后续数据包";
                break;
        }
        return res;
    }
}
