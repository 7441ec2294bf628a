/*
 * Parameter package that sets only its display name and assigns no data itself.
 */
package com.torrirel.sy_fingler_library.cmdPk.ChildPackage.prama;

import com.torrirel.rb_fingler_library.cmdPk.base.ParamPackage;

public class SecurityLevePackage extends ParamPackage {

    public SecurityLevePackage() {
        setName("安全等级包");
    }
}
