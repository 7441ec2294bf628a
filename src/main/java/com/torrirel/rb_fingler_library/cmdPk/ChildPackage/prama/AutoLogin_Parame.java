/*
 * Packs four auto-enroll switches into a two-byte flag word held as the payload. Each constructor
 * and setter writes its field and then calls cahngeParamer, which rebuilds the whole word from all
 * four fields. After any setter, the payload therefore reflects the current state of every switch.
 */
package com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama;

import com.torrirel.rb_fingler_library.cmdPk.base.ParamPackage;
import com.draratra.utilslib.data.IntgerByteUtils;
import com.draratra.utilslib.data.StringUtils;

public class AutoLogin_Parame extends ParamPackage {
    boolean light = false;
    boolean allowCoverId = false;
    boolean allowRegister = false;
    boolean allowLeaveNext = false;

    public AutoLogin_Parame() {
        super();
        setName("自动登记—参数—参数");
        cahngeParamer();
    }

    public AutoLogin_Parame(boolean light, boolean allowCoverId, boolean allowRegister, boolean allowLeaveNext) {
        // this() first encodes the all-false defaults, which gives flags 0; the word is then
        // rebuilt from the arguments.
        this();
        this.light = light;
        this.allowCoverId = allowCoverId;
        this.allowRegister = allowRegister;
        this.allowLeaveNext = allowLeaveNext;
        cahngeParamer();
    }

    /**
     * Sums the bit values light=1, allowCoverId=8, allowRegister=16 and allowLeaveNext=32, so
     * light plus allowRegister gives 1+16=17. Assigning the package-private fields directly skips
     * this method and leaves the payload stale.
     */
    private void cahngeParamer() {
        int flags = light ? 1 : 0;
        if (allowCoverId) flags += 8;// [3]
        if (allowRegister) flags += 16;// [4]
        if (allowLeaveNext) flags += 32;// [5]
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

    /**
     * Prints 127 to standard error, then two hex renderings of it: one from a width-2 int2Bytes
     * and one from StringUtils.int2Byte.
     */
    public static void main(String[] args) {
        System.err.println(127);
        byte[] ar = IntgerByteUtils.int2Bytes(127, 2);
        System.err.println(StringUtils.bytes2HexString(ar));
        ar = StringUtils.int2Byte(127);
        System.err.println(StringUtils.bytes2HexString(ar));

    }
}
