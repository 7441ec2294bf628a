/*
 * Turns an integer and a byte width into parameter data once, in the constructor. value and size
 * are kept, but changing them later does not re-encode the data.
 */
package com.torrirel.sy_fingler_library.cmdPk.ChildPackage.prama;

import com.torrirel.rb_fingler_library.cmdPk.base.ParamPackage;
import com.draratra.utilslib.data.IntgerByteUtils;

/**
 * class: 可以直接确认的整形参数
 */
public class InterParamPackage extends ParamPackage {


    int value = 0;
    int size = 0x00;

    public InterParamPackage(int value, int size) {
        super();
        this.value = value;
        this.size = size;
        setData(IntgerByteUtils.int2Bytes(value,size));
    }


}
