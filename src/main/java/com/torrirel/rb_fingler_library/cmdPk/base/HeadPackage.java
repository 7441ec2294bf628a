/*
 * Frame header section, built with first argument 0 and default bytes 0xEF 0x01.
 */
package com.torrirel.rb_fingler_library.cmdPk.base;

import com.draratra.protocal.datapk.BasePackage;

public class HeadPackage extends BasePackage<HeadPackage> {
    public HeadPackage(){
        super(0,new byte[]{(byte) 0xEF, (byte) 0x01},"包头");
    }
}
