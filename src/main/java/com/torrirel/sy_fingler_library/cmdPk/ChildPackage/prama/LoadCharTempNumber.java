/*
 * Two-byte number parameter that starts at 0x00 0x00. setNumber, which the int constructor also
 * calls, replaces the payload with the number encoded at width 2.
 */
package com.torrirel.sy_fingler_library.cmdPk.ChildPackage.prama;

import com.torrirel.rb_fingler_library.cmdPk.base.ParamPackage;
import com.draratra.utilslib.data.IntgerByteUtils;

public class LoadCharTempNumber extends ParamPackage {
    public LoadCharTempNumber() {
        setData(new byte[]{0x00, 0x00});
        setName("读模板到缓冲区—参数—缓冲区号");
    }

    public LoadCharTempNumber(int number) {
        this();
        setNumber(number);
    }

    public void setNumber(int number) {
        setData(IntgerByteUtils.int2Bytes(number, 2));
    }
}
