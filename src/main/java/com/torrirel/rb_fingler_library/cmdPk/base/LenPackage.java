/*
 * Length section of a frame; getDataLen converts all getLen() bytes, starting at index 0, into an
 * int.
 */
package com.torrirel.rb_fingler_library.cmdPk.base;

import com.draratra.protocal.datapk.BasePackage;
import com.draratra.utilslib.data.IntgerByteUtils;

public class LenPackage extends BasePackage<LenPackage> {
    public LenPackage(){
        super(3,0,"长度包");
    }

    public int getDataLen(){
     return IntgerByteUtils.bytes2Int(getData(),0,getLen());
    }
}
