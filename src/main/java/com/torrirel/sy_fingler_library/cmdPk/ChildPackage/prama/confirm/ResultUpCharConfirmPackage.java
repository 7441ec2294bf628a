/*
 * Holds the one-byte reply to an upload-template command. Byte 0's success code means data packets
 * follow, and the other listed codes map to receive-error or execution-failure messages, with
 * unknown codes giving an empty string.
 */
package com.torrirel.sy_fingler_library.cmdPk.ChildPackage.prama.confirm;

import com.torrirel.rb_fingler_library.cmdPk.base.ParamPackage;

public class ResultUpCharConfirmPackage extends ParamPackage {

    public ResultUpCharConfirmPackage() {
        getData()[0] = 0x01;
    }

    public ResultUpCharConfirmPackage(byte code) {
        setData(new byte[]{code});
    }

    @Override
    public byte getConfirmCode() {
        return getData()[0];
    }

    public String getConfirmStr() {
        switch (getConfirmCode()) {
            case ConfirmCode.Ok:
                return "随后发数据包";
            case ConfirmCode.error:
                return "收包有错";
            case ConfirmCode.failed:
                return "指令执行失败";
            default:
                return "";
        }
    }

    public static class ConfirmCode {
        public static final byte Ok = 0x00;
        public static final byte error = 0x01;
        public static final byte failed = 0x0D;
    }

}
