/*
 * Named parameter that sets no payload of its own, so its data stays as ParamPackage initialises
 * it.
 */
package com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama;

import com.torrirel.rb_fingler_library.cmdPk.base.ParamPackage;

public class DataPackage extends ParamPackage {

    public DataPackage() {
        super();
        setName("数据包");
    }

}
