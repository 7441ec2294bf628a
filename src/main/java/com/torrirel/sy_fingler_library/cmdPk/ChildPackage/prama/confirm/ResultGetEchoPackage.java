/*
 * Holds the one-byte handshake reply. Only 0x00 counts as success, and every other byte, including
 * the 0x01 set by the no-argument constructor, reads as a failed handshake.
 */
package com.torrirel.sy_fingler_library.cmdPk.ChildPackage.prama.confirm;

import com.torrirel.rb_fingler_library.cmdPk.base.ParamPackage;

public class ResultGetEchoPackage extends ParamPackage {
    public ResultGetEchoPackage(byte data) {
        super();
        setData(new byte[]{data});
    }

    public ResultGetEchoPackage() {
        super();
        getData()[0] = 0x01;
    }

    public static class EchoResult {
        public static final byte Ok = 0x00;
    }


    public byte getEchoResult() {
        return getData()[0];
    }

    public String getResultStr() {
        return getData()[0] == EchoResult.Ok ? "握手成功" : "握手失败";
    }
}
