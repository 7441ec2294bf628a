/*
 * One-byte buffer-number parameter that defaults to 0x01 until setCount or the int constructor
 * replaces it.
 */
package com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama;

import com.torrirel.rb_fingler_library.cmdPk.base.ParamPackage;
import com.draratra.utilslib.data.IntgerByteUtils;

public class BufferNumber extends ParamPackage {

    public BufferNumber() {
        super();
        setData(new byte[]{(byte) 0x01});
        setName("缓冲区号");
    }

    public BufferNumber(int count) {
        this();
        setCount(count);
    }

    public void setCount(int count) {
        // Re-encodes count at width 1 on every call.
        setData(IntgerByteUtils.int2Bytes(count, 1));
    }
}
