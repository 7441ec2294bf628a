/*
 * Parameter package that sets only its display name and assigns no data of its own.
 */
package com.torrirel.sy_fingler_library.cmdPk.ChildPackage.prama;

import com.torrirel.rb_fingler_library.cmdPk.base.ParamPackage;

public class DataPackage extends ParamPackage {

    public DataPackage() {
        setName("数据包");
    }


}
