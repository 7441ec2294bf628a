/*
 * Encodes three option flags into a two-byte parameter, re-encoding after construction so the
 * payload matches the fields.
 */
package com.torrirel.sy_fingler_library.cmdPk.ChildPackage.prama;

import com.torrirel.rb_fingler_library.cmdPk.base.ParamPackage;
import com.draratra.utilslib.data.IntgerByteUtils;
import com.draratra.utilslib.data.StringUtils;

public class AutoSerch_Parame extends ParamPackage {


    /**
     * light and returnRegister default to true, so a default-constructed instance encodes 1 + 4 =
     * 5.
     */
    boolean light = true;
    boolean pretreatment = false;
    boolean returnRegister = true;


    public AutoSerch_Parame() {
        setName("自动登记—参数—参数");
        cahngeParamer();
    }

    /**
     * light, pretreatment and returnRegister are taken from the arguments; allowLeaveNext is not encoded.
     */
    public AutoSerch_Parame(boolean light, boolean pretreatment, boolean returnRegister, boolean allowLeaveNext) {
        this();
        this.light = light;
        this.pretreatment = pretreatment;
        this.returnRegister = returnRegister;
        cahngeParamer();
    }

    /**
     * The bits are light 1, pretreatment 2 and returnRegister 4. They don't overlap, so the sum
     * equals their OR and stays within 0..7; for example, light plus pretreatment gives 3.
     */
    private void cahngeParamer() {
        int flags = light ? 1 : 0;
        flags += pretreatment ? 2 : 0;
        flags += returnRegister ? 4 : 0;
        setData(IntgerByteUtils.int2Bytes(flags, 2));
    }


    public static void main(String[] args) {
        System.err.println(Integer.valueOf("7f", 16));
        byte[] bs = IntgerByteUtils.int2Bytes(127, 2);
        System.err.println(StringUtils.bytes2HexString(bs));
        bs = StringUtils.int2Byte(127);
        System.err.println(StringUtils.bytes2HexString(bs));
    }

}
