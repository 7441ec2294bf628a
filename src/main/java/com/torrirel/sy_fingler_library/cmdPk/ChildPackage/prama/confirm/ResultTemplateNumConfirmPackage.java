/*
 * Holds the confirm code of a read-template-count reply, taken from byte 0 and mapped to "ok", a
 * receive-error message, or an empty string.
 */
package com.torrirel.sy_fingler_library.cmdPk.ChildPackage.prama.confirm;

import com.torrirel.rb_fingler_library.cmdPk.base.ParamPackage;

public class ResultTemplateNumConfirmPackage extends ParamPackage {

    public ResultTemplateNumConfirmPackage() {
        getData()[0] = 0x01;
    }

    public ResultTemplateNumConfirmPackage(byte code) {
        // Replaces the buffer with a single-byte array, so getConfirmCode reads exactly the passed
        // code.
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
            default:
                return "";
        }
    }

    public static class ConfirmCode {
        public static final byte Ok = 0x00;
        public static final int error = 0x01;
    }

}
