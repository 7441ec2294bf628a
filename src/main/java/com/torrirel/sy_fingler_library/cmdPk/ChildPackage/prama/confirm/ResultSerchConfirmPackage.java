/*
 * Reads a fingerprint search reply: the bytes at indexes 1–2 form the template number and those at
 * indexes 3–4 form the score, each joined by IntgerByteUtils.bytes2Int. The inherited confirm code
 * is turned into a Chinese status message.
 */
package com.torrirel.sy_fingler_library.cmdPk.ChildPackage.prama.confirm;

import com.torrirel.rb_fingler_library.cmdPk.base.ParamPackage;
import com.draratra.utilslib.data.IntgerByteUtils;

public class ResultSerchConfirmPackage extends ParamPackage {
    public ResultSerchConfirmPackage() {
        setLen(3);
    }

    public int getNumber() {
        return IntgerByteUtils.bytes2Int(new byte[]{getData()[1], getData()[2]}, 0, 2);
    }

    public int getScore() {
        return IntgerByteUtils.bytes2Int(new byte[]{getData()[3], getData()[4]}, 0, 2);
    }

    public String getConfirmStr() {
        switch (getConfirmCode()) {
            case ConFirmCode.Ok:
                return "生成特征成功";
            case ConFirmCode.error:
                return "收包有错";
            case ConFirmCode.unSerch:
                return "没搜索到";
            default:
                return "";
        }
    }

    /**
     * Codes not listed here fall through to an empty message string.
     */
    public static class ConFirmCode {
        public static final byte Ok = 0x00;
        public static final byte error = 0x01;
        public static final byte unSerch = 0x09;
    }
}
