/*
 * Two-byte template-number parameter that starts as 0x00 0x00.
 */
package com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama;

import com.torrirel.rb_fingler_library.cmdPk.base.ParamPackage;
import com.draratra.utilslib.data.IntgerByteUtils;

/**
 * 把指纹库中的某个模板读到指定缓冲区
 * 载荷	模板序号
 *
 */
public class LoadCharTempNumber extends ParamPackage {

    public LoadCharTempNumber() {
        super();
        setData(new byte[]{0x00, 0x00});
        setName("读模板到缓冲区—参数—缓冲区号");
    }

    public LoadCharTempNumber(int number) {
        this();
        setNumber(number);
    }

    public void setNumber(int number) {
        // Uses width 2, the same length as the default array.
        setData(IntgerByteUtils.int2Bytes(number, 2));
    }
}
