/*
 * Address section of a frame, built with first argument 1 and default bytes 0xFF 0xFF 0xFF 0xFF.
 */
package com.torrirel.rb_fingler_library.cmdPk.base;

import com.draratra.protocal.datapk.BasePackage;

public class AddressPackage extends BasePackage<AddressPackage> {

    public AddressPackage(){
        super(1,new byte[]{(byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF},"地址包");
    }
}
