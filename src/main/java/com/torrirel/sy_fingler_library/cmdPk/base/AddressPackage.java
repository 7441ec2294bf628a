/*
 * Creates the address field, handing BasePackage the value 0x01 and four 0xff bytes.
 */
package com.torrirel.sy_fingler_library.cmdPk.base;

import com.draratra.protocal.datapk.BasePackage;

public class AddressPackage extends BasePackage<AddressPackage> {
    public AddressPackage() {
        super(0x01, new byte[]{(byte) 0xff, (byte) 0xff, (byte) 0xff, (byte) 0xff}, "地址包");
    }
}
