/*
 * Holds the reply to loading a stored template; getConfirmCode is overridden to return element 0
 * of the data, and getConfirmStr switches on that value.
 */
package com.torrirel.sy_fingler_library.cmdPk.ChildPackage.prama.confirm;

import com.torrirel.rb_fingler_library.cmdPk.base.ParamPackage;

public class ResultLoadCharConfirmPackage extends ParamPackage {
    public ResultLoadCharConfirmPackage(byte data) {
        super();
        setData(new byte[]{data});
    }

    public ResultLoadCharConfirmPackage() {
        super();
        getData()[0] = 0x01;
    }

    public static class ConfirmCode {
        public static final byte Ok = 0x00, error = 0x01, id_index_out = 0x0b, module_unvild = 0x0c;
    }

    @Override
    public byte getConfirmCode() {
        return getData()[0];
    }

    public String getConfirmStr() {
        String res = "";
        // 0x0b means the template number lies outside the library range and 0x0c a read error or
        // invalid template; codes without a case give the empty string.
        switch (getConfirmCode()) {
            case ConfirmCode.Ok:
                res = "ok";
                break;
            case ConfirmCode.error:
                res = "收包有错";
                break;
            case ConfirmCode.id_index_out:
                res = "模板号超出指纹库范围";
                break;
            case ConfirmCode.module_unvild:
                res = "读出有错或模板无效";
                break;
        }
        return res;
    }
}
