/*
 * Two-byte ID parameter that starts as 0x00 0x00 and is re-encoded at width 2 by setCount.
 */
package com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama;

import com.torrirel.rb_fingler_library.cmdPk.base.ParamPackage;
import com.draratra.utilslib.data.IntgerByteUtils;

/**
 * Id 号
 *
 */
public class IDPackage extends ParamPackage {

    public IDPackage() {
        super();
        setData(new byte[]{(byte)0x00, (byte)0x00});
        setName("Id号");
    }

    /**
     * Calls this() first, so the name and default bytes are in place before count overwrites them.
     */
    public IDPackage(int count) {
        this();
        setCount(count);
    }

    public void setCount(int count) {
        setData(IntgerByteUtils.int2Bytes(count, 2));
    }
}
