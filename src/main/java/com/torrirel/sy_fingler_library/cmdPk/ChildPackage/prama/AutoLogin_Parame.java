/*
 * Packs six boolean options into a two-byte bit-flag parameter. Each setter stores its field and
 * then re-encodes at once, so the payload matches the fields. Writing a field directly skips the
 * re-encoding, and the package-private fields allow that from the same package.
 */
package com.torrirel.sy_fingler_library.cmdPk.ChildPackage.prama;

import com.torrirel.rb_fingler_library.cmdPk.base.ParamPackage;
import com.draratra.utilslib.data.IntgerByteUtils;
import com.draratra.utilslib.data.StringUtils;

public class AutoLogin_Parame extends ParamPackage {


    boolean light = false;
    boolean pretreat = false;
    boolean stepRet = false;
    boolean allowCoverId = false;
    boolean allowRegister = false;
    boolean allowLeaveNext = false;

    public AutoLogin_Parame() {
        setName("自动登记—参数—参数");
        cahngeParamer();
    }

    /**
     * this() first encodes the all-false defaults; the arguments then overwrite four fields and
     * the payload is encoded again.
     */
    public AutoLogin_Parame(boolean light, boolean allowCoverId, boolean allowRegister, boolean allowLeaveNext) {
        this();
        this.light = light;
        this.allowCoverId = allowCoverId;
        this.allowRegister = allowRegister;
        this.allowLeaveNext = allowLeaveNext;
        cahngeParamer();
    }

    /**
     * Each option owns its own bit: light 1, pretreat 2, stepRet 4, allowCoverId 8, allowRegister
     * 0x10, allowLeaveNext 0x20. Because the bits don't overlap, adding them acts as a bitwise OR.
     * For example, light and allowRegister alone give 1 + 0x10 = 0x11, and all six give 0x3F.
     */
    private void cahngeParamer() {
        int flags = light ? 1 : 0;
        flags += pretreat ? 2 : 0;
        flags += stepRet ? 4 : 0;
        flags += allowCoverId ? 8 : 0;
        flags += allowRegister ? 0x10 : 0;
        flags += allowLeaveNext ? 0x20 : 0;
        setData(IntgerByteUtils.int2Bytes(flags, 2));
    }

    public void setLight(boolean light) {
        this.light = light;
        cahngeParamer();
    }

    public void setAllowCoverId(boolean allowCoverId) {
        this.allowCoverId = allowCoverId;
        cahngeParamer();
    }

    public void setAllowRegister(boolean allowRegister) {
        this.allowRegister = allowRegister;
        cahngeParamer();
    }

    public void setAllowLeaveNext(boolean allowLeaveNext) {
        this.allowLeaveNext = allowLeaveNext;
        cahngeParamer();
    }

    public static void main(String[] args) {
        System.err.println(Integer.valueOf("7f", 16));
        byte[] bs = IntgerByteUtils.int2Bytes(127, 2);
        System.err.println(StringUtils.bytes2HexString(bs));
        bs = StringUtils.int2Byte(127);
        System.err.println(StringUtils.bytes2HexString(bs));
    }

}
