/*
 * Creates the confirm-code field by passing 0x04 and 0x01 to BasePackage.
 */
package com.torrirel.sy_fingler_library.cmdPk.base;

import com.draratra.protocal.datapk.BasePackage;

public class ConfirmPackage extends BasePackage {

    public ConfirmPackage() {
        super(0x04, 0x01, "确认包");
    }
}
