/*
 * Two-byte id parameter that starts as 0x00 0x00. The int constructor and setCount replace the
 * payload with the value encoded at width 2.
 */
package com.torrirel.sy_fingler_library.cmdPk.ChildPackage.prama;

import com.torrirel.rb_fingler_library.cmdPk.base.ParamPackage;
import com.draratra.utilslib.data.IntgerByteUtils;

public class IDPackage extends ParamPackage {
    public IDPackage() {
        setData(new byte[]{0x00, 0x00});
        setName("Id号");
    }

    public IDPackage(int count) {
        this();
        setCount(count);
    }

    public void setCount(int count) {
        setData(IntgerByteUtils.int2Bytes(count, 2));
    }
}
