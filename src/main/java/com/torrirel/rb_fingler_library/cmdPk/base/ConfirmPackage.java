/*
 * Confirm-code section, built with the same arguments 4 and 1 as ParamPackage.
 */
package com.torrirel.rb_fingler_library.cmdPk.base;

import com.draratra.protocal.datapk.BasePackage;

public class ConfirmPackage extends BasePackage{
    public ConfirmPackage(){
        super(4,1,"确认包");
    }
}
