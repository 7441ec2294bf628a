/*
 * Creates the frame header field, given 0x00 and the fixed bytes 0xef, 0x01.
 */
package com.torrirel.sy_fingler_library.cmdPk.base;

import com.draratra.protocal.datapk.BasePackage;

public class HeadPackage extends BasePackage<HeadPackage> {
    public HeadPackage() {
        super(0x00, new byte[]{(byte) 0xef, (byte) 0x01}, "包头");
    }
}
