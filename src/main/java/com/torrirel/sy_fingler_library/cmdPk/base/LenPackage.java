/*
 * Creates the length field with 0x03 and 0, and reads its bytes back as an integer.
 */
package com.torrirel.sy_fingler_library.cmdPk.base;

import com.draratra.protocal.datapk.BasePackage;
import com.draratra.utilslib.data.IntgerByteUtils;

public class LenPackage extends BasePackage<LenPackage> {
    public LenPackage() {
        super(0x03, 0, "长度包");
    }

    /**
     * 将长度字段的字节转换为整数。
     */
    public int getDataLen() {
        // Only the first getLen() bytes are converted.
        return IntgerByteUtils.bytes2Int(getData(), 0, getLen());
    }
}
