/*
 * Wraps the single status byte of a password check reply and turns it into a text result; the
 * no-argument form writes 0x01 into the data array it inherits instead of creating one.
 */
package com.torrirel.sy_fingler_library.cmdPk.ChildPackage.prama;

import com.torrirel.rb_fingler_library.cmdPk.base.ParamPackage;

/**
 *校验密码传参包 , 成功后续数据包
 */
public class VerifyPwdPackage extends ParamPackage {

    public VerifyPwdPackage(byte data) {
        setData(new byte[]{data});
    }

    public VerifyPwdPackage() {
        // This writes into the inherited array, so that array must already hold at least one
        // element or the index fails.
        getData()[0] = 0x01;
    }

    /**
     * 验证结果
     */
    public static class VeryfyResult {
        public static final byte Ok = 0x00, packageError = 0x01, failed = 0x13;
    }

    public byte getVerifyResult(){
        return getData()[0];
    }

    /**
     * Only 0x00 and 0x01 get their own text; every other byte, 0x13 included, falls to the
     * wrong-password text.
     */
    public String getResultStr(){
        byte res = getData()[0];
        String resStr = "";
        switch (res){
            case VeryfyResult.Ok:
                resStr = "口令验证正确";
                break;
            case VeryfyResult.packageError:
                resStr = "收包有错";
                break;
            default:
                resStr = "口令不正确";
                break;
        }
        return resStr;
    }

}
