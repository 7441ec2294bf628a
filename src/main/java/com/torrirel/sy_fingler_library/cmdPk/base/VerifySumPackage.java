/*
 * Creates the check field, passing 0x05 and 0x02 to BasePackage.
 */
package com.torrirel.sy_fingler_library.cmdPk.base;

import com.draratra.protocal.datapk.BasePackage;

public class VerifySumPackage extends BasePackage<VerifySumPackage> {
    public VerifySumPackage() {
        super(0x05, 0x02, "校验包");
    }
}
