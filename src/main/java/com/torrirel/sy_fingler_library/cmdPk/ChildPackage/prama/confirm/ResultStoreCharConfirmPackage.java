/*
 * Holds the one-byte reply to a store-template command. Byte 0 is mapped to a message for success,
 * a receive error, a template number beyond the library range or a flash write failure, and to an
 * empty string otherwise.
 */
package com.torrirel.sy_fingler_library.cmdPk.ChildPackage.prama.confirm;

import com.torrirel.rb_fingler_library.cmdPk.base.ParamPackage;

public class ResultStoreCharConfirmPackage extends ParamPackage {

    public ResultStoreCharConfirmPackage() {
        // Presets byte 0 to 0x01 in the inherited buffer, which must already exist.
        getData()[0] = 0x01;
    }

    public ResultStoreCharConfirmPackage(byte code) {
        setData(new byte[]{code});
    }

    @Override
    public byte getConfirmCode() {
        return getData()[0];
    }

    public String getConfirmStr() {
        switch (getConfirmCode()) {
            case ConfirmCode.Ok:
                return "储存成功";
            case ConfirmCode.error:
                return "收包有错";
            case ConfirmCode.outOf:
                return "输入模板号超出指纹库范围";
            case ConfirmCode.failed:
                return "写FLASH出错";
            default:
                return "";
        }
    }

    public static class ConfirmCode {
        public static final byte Ok = 0x00;
        public static final byte error = 0x01;
        public static final byte outOf = 0x0b;
        public static final byte failed = 0x18;


    }

}
