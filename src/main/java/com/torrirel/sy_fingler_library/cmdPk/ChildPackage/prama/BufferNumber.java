/*
 * One-byte buffer-number parameter that defaults to 0x01. setCount, or the int constructor,
 * replaces it with the given value encoded at width 1.
 */
package com.torrirel.sy_fingler_library.cmdPk.ChildPackage.prama;

import com.torrirel.rb_fingler_library.cmdPk.base.ParamPackage;
import com.draratra.utilslib.data.IntgerByteUtils;

public class BufferNumber extends ParamPackage {
    public BufferNumber() {
        setData(new byte[]{0x01});
        setName("缓冲区号");
    }

    public BufferNumber(int count) {
        this();
        setCount(count);
    }

    public void setCount(int count) {
        setData(IntgerByteUtils.int2Bytes(count, 1));
    }
}
