/*
 * Builds a fixed four-byte parameter from four integer settings and re-encodes it after
 * construction. funcode defaults to 1 and the other three settings default to 0.
 */
package com.torrirel.sy_fingler_library.cmdPk.ChildPackage.prama;

import com.torrirel.rb_fingler_library.cmdPk.base.ParamPackage;
import com.draratra.utilslib.data.IntgerByteUtils;
import com.draratra.utilslib.data.StringUtils;

public class ControlBLN_Parame extends ParamPackage {


    int funcode = 1;
    int startColor = 0;
    int endColor = 0;
    int circulationCount = 0;

    public ControlBLN_Parame() {
        setName("灯具控制—参数");
        cahngeParamer();
    }

    /**
     * this() first encodes the defaults; the arguments then overwrite all four fields and the
     * payload is rebuilt.
     */
    public ControlBLN_Parame(int funcode, int startColor, int endColor, int circulationCount) {
        this();
        this.funcode = funcode;
        this.startColor = startColor;
        this.endColor = endColor;
        this.circulationCount = circulationCount;
        cahngeParamer();
    }


    /**
     * Each setting is encoded at width 1 and only element 0 of the result is kept. The byte order
     * is always funcode, startColor, endColor, circulationCount, and the array length stays 4
     * whatever the inputs.
     */
    private void cahngeParamer() {
        byte[] ret = new byte[4];
        //功能码
        ret[0] = IntgerByteUtils.int2Bytes(funcode, 1)[0];
        //起始颜色
        ret[1] = IntgerByteUtils.int2Bytes(startColor, 1)[0];
        //结束颜色
        ret[2] = IntgerByteUtils.int2Bytes(endColor, 1)[0];
        //循环次数
        ret[3] = IntgerByteUtils.int2Bytes(circulationCount, 1)[0];
        setData(ret);
    }


    public static void main(String[] args) {
        System.err.println(Integer.valueOf("7f", 16));
        byte[] bs = IntgerByteUtils.int2Bytes(127, 2);
        System.err.println(StringUtils.bytes2HexString(bs));
        bs = StringUtils.int2Byte(127);
        System.err.println(StringUtils.bytes2HexString(bs));
    }

}
