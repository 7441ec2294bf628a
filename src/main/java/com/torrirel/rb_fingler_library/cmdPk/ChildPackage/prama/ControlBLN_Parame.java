/*
 * Builds a four-byte control payload from funcode, startColor, endColor and circulationCount, laid
 * out in that order with one byte each. With no setters, the payload is recomputed only in the
 * constructors.
 */
package com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama;

import com.torrirel.rb_fingler_library.cmdPk.base.ParamPackage;
import com.draratra.utilslib.data.IntgerByteUtils;
import com.draratra.utilslib.data.StringUtils;

public class ControlBLN_Parame extends ParamPackage {
    int funcode = 1;
    int startColor = 0;
    int endColor = 0;
    int circulationCount = 0;

    public ControlBLN_Parame() {
        super();
        setName("灯具控制—参数");
        cahngeParamer();
    }

    public ControlBLN_Parame(int funcode, int startColor, int endColor, int circulationCount) {
        // this() writes the defaults first (funcode 1, all others 0); the arguments then overwrite
        // them and the bytes are rebuilt.
        this();
        this.funcode = funcode;
        this.startColor = startColor;
        this.endColor = endColor;
        this.circulationCount = circulationCount;
        cahngeParamer();
    }

    private void cahngeParamer() {
        // Each field contributes only the first byte returned by int2Bytes at width 1, placed at
        // its fixed offset from 0 to 3.
        byte[] pData = new byte[4];
        pData[0] = IntgerByteUtils.int2Bytes(funcode, 1)[0];
        pData[1] = IntgerByteUtils.int2Bytes(startColor, 1)[0];
        pData[2] = IntgerByteUtils.int2Bytes(endColor, 1)[0];
        pData[3] = IntgerByteUtils.int2Bytes(circulationCount, 1)[0];
        setData(pData);
    }

    /**
     * Prints 127 and two hex encodings of it to standard error.
     */
    public static void main(String[] args) {
        System.err.println(127);
        byte[] ar = IntgerByteUtils.int2Bytes(127, 2);
        System.err.println(StringUtils.bytes2HexString(ar));
        ar = StringUtils.int2Byte(127);
        System.err.println(StringUtils.bytes2HexString(ar));

    }
}
