/*
 * Checksum section of a frame, built with first argument 5 and second argument 2.
 */
package com.torrirel.rb_fingler_library.cmdPk.base;

import com.draratra.protocal.datapk.BasePackage;

public class VerifySumPackage extends BasePackage<VerifySumPackage> {
    public VerifySumPackage(){
        super(5,2,"校验包");
    }
}
