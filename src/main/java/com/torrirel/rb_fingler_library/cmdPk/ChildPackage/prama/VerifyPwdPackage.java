/*
 * Holds the one-byte result of a password check and turns it into text. Its codes match OK, ERROR
 * and Incorrect_password in ReplyPackets.ConfirmationType.
 */
package com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama;

import com.torrirel.rb_fingler_library.cmdPk.base.ParamPackage;

public class VerifyPwdPackage extends ParamPackage {


    public VerifyPwdPackage() {
        super();
        // Writes into the array ParamPackage already holds, so that array must have at least one
        // byte; no name is set in this class.
        getData()[0] = 0x01;
    }

    public VerifyPwdPackage(byte result) {
        super();
        setData(new byte[]{result});
    }

    public byte getVerifyResult() {
        return getData()[0];
    }

    public String getResultStr() {
        // 0x00 and 0x01 have their own text. 0x13 and any other byte, such as 0x05, get the
        // incorrect-password text.
        switch (getData()[0]) {
            case VeryfyResult.Ok:
                return "口令验证正确";
            case VeryfyResult.packageError:
                return "收包有错";
            case VeryfyResult.failed:
            default:
                return "口令不正确";

        }
    }

    /**
     * Static final bytes with literal values, which lets getResultStr use them as case labels.
     */
    public static class VeryfyResult {
        public static final byte Ok = 0x00;//....口令验证正确
        public static final byte packageError = 0x01;//....收包有错
        public static final byte failed = 0x13;//....口令不正确
    }
}
