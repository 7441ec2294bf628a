/*
 * One-byte buffer-number parameter that defaults to 0x01. Passing a count to the constructor, or
 * calling setCount, replaces the payload with that value encoded at width 1.
 */
package com.torrirel.sy_fingler_library.cmdPk.ChildPackage.prama;

import com.torrirel.rb_fingler_library.cmdPk.base.ParamPackage;
import com.draratra.utilslib.data.IntgerByteUtils;

public class LoadCharBufferNumber extends ParamPackage {
    public LoadCharBufferNumber() {
        setData(new byte[]{0x01});
        setName("读模板到缓冲区—参数—缓冲区号");
    }

    public LoadCharBufferNumber(int count) {
        this();
        setCount(count);
    }

    public void setCount(int count) {
        setData(IntgerByteUtils.int2Bytes(count, 1));
    }
}
