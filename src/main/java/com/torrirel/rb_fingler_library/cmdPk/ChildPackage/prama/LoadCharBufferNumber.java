/*
 * One-byte buffer-number parameter for loading a stored template. It starts at 0x01 and setCount
 * re-encodes it at width 1.
 */
package com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama;

import com.torrirel.rb_fingler_library.cmdPk.base.ParamPackage;
import com.draratra.utilslib.data.IntgerByteUtils;

/**
 * 把指纹库中的某个模板读到指定缓冲区
 * 载荷	存储区号
 *
 */
public class LoadCharBufferNumber extends ParamPackage {

    public LoadCharBufferNumber() {
        super();
        setData(new byte[]{(byte)0x01});
        setName("读模板到缓冲区—参数—缓冲区号");
    }

    /**
     * Calls this() first, so the name is set before count replaces the default byte.
     */
    public LoadCharBufferNumber(int count) {
        this();
        setCount(count);
    }

    public void setCount(int count) {
        setData(IntgerByteUtils.int2Bytes(count, 1));
    }
}
