/*
 * Generic integer parameter whose payload is value encoded at size bytes, computed once in the
 * constructor. The stored fields are never reread, and no name is set.
 */
package com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama;

import com.torrirel.rb_fingler_library.cmdPk.base.ParamPackage;
import com.draratra.utilslib.data.IntgerByteUtils;

public class InterParamPackage extends ParamPackage {
    int value;
    int size;
    public InterParamPackage(int value, int size) {
        super();
        this.value = value;
        this.size = size;
        setData(IntgerByteUtils.int2Bytes(value, size));
    }
}
