/*
 * Builds the one-byte parameter that selects which feature buffer to upload, starting from buffer
 * 1, and setCount replaces that byte with the caller's number.
 */
package com.torrirel.sy_fingler_library.cmdPk.ChildPackage.prama;

import com.torrirel.rb_fingler_library.cmdPk.base.ParamPackage;
import com.draratra.utilslib.data.IntgerByteUtils;

public class UpCharBufferNumber extends ParamPackage {
    
    /**
     * 4、<char buffer number> 上传特征缓冲区号 [ 1 byte]
     */
    public UpCharBufferNumber() {
        super();
        setData(new byte[]{0x01});
        setName("上传特征—参数—缓冲区号");
    }

    /**
     * Runs the no-argument constructor first so the name is set, then overwrites the default
     * buffer byte with count.
     */
    public UpCharBufferNumber(int count) {
        this();
        setCount(count);
    }

    /**
     * Only one byte is requested from int2Bytes, so the buffer number has to fit in a single byte.
     */
    public void setCount(int count) {
        setData(IntgerByteUtils.int2Bytes(count, 1));
    }
}
