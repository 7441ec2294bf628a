/*
 * Holds a two-byte id parameter whose default payload is 0xFF 0xFF. Passing a count to the
 * one-argument constructor, or calling setCount, replaces it with the count encoded at width 2.
 */
package com.torrirel.sy_fingler_library.cmdPk.ChildPackage.prama;

import com.torrirel.rb_fingler_library.cmdPk.base.ParamPackage;
import com.draratra.utilslib.data.IntgerByteUtils;

public class AutoSerch_ID extends ParamPackage {
    public AutoSerch_ID() {
        setData(new byte[]{(byte) 0xFF, (byte) 0xFF});
        setName("自动搜索—参数—Id");
    }

    public AutoSerch_ID(int count) {
        this();
        setCount(count);
    }

    public void setCount(int count) {
        setData(IntgerByteUtils.int2Bytes(count, 2));
    }
}
