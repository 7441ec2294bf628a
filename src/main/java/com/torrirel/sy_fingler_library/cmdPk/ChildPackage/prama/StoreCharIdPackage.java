/*
 * Two-byte id parameter. The default constructor encodes 0 through setId, and the int constructor
 * then re-encodes the given id, so every payload comes from setId.
 */
package com.torrirel.sy_fingler_library.cmdPk.ChildPackage.prama;

import com.torrirel.rb_fingler_library.cmdPk.base.ParamPackage;
import com.draratra.utilslib.data.IntgerByteUtils;

public class StoreCharIdPackage extends ParamPackage {
    public StoreCharIdPackage() {
        setName("自动搜索—参数—Id");
        setId(0);
    }

    public StoreCharIdPackage(int id) {
        this();
        setId(id);
    }

    public void setId(int id) {
        setData(IntgerByteUtils.int2Bytes(id, 2));
    }
}
