/*
 * Named parameter that writes no payload of its own, so its data stays as ParamPackage initialises
 * it.
 */
package com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama;

import com.torrirel.rb_fingler_library.cmdPk.base.ParamPackage;

public class SecurityLevePackage extends ParamPackage {

    public SecurityLevePackage() {
        super();
        setName("安全等级包");
    }

}
