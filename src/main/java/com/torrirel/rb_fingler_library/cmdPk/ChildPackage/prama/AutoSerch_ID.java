/*
 * Holds the two-byte ID parameter for auto-search. It starts as 0xFF 0xFF until setCount or the
 * int constructor overwrites it.
 */
package com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama;

import com.torrirel.rb_fingler_library.cmdPk.base.ParamPackage;
import com.draratra.utilslib.data.IntgerByteUtils;

public class AutoSerch_ID extends ParamPackage {

    public AutoSerch_ID() {
        super();
        setData(new byte[]{(byte)0xFF, (byte)0xFF});
        setName("自动搜索—参数—Id");
    }

    public AutoSerch_ID(int count) {
        this();
        setCount(count);
    }

    public void setCount(int count) {
        // Uses width 2, unlike the one-byte buffer-number parameters.
        setData(IntgerByteUtils.int2Bytes(count, 2));
    }
}
