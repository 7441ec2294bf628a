/*
 * Holds the one-byte reply to a set-system-parameter command and maps its code, read from byte 0,
 * to a status message, or to an empty string for unknown codes.
 */
package com.torrirel.sy_fingler_library.cmdPk.ChildPackage.prama.confirm;

import com.torrirel.rb_fingler_library.cmdPk.base.ParamPackage;

public class ResultSetSysparaConfirmPackage extends ParamPackage {

    public ResultSetSysparaConfirmPackage() {
        // Writes 0x01 into byte 0 of the inherited buffer instead of allocating one, so it relies
        // on that buffer already having a byte.
        getData()[0] = 0x01;
    }

    public ResultSetSysparaConfirmPackage(byte code) {
        setData(new byte[]{code});
    }

    @Override
    public byte getConfirmCode() {
        return getData()[0];
    }

    public String getConfirmStr() {
        switch (getConfirmCode()) {
            case ConfirmCode.Ok:
                return "ok";
            case ConfirmCode.error:
                return "收包有错";
            case ConfirmCode.register_error:
                return "寄存器序号有误";
            default:
                return "";

        }
    }

    public static class ConfirmCode {
        public static final byte Ok = 0x00;
        public static final int error = 0x07;
        public static final int register_error = 0x1a;
    }
}
