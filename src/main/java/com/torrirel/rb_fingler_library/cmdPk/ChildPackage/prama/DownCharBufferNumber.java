/*
 * One-byte buffer-number parameter for template download. It defaults to 0x02, where the upload
 * and load variants start at 0x01.
 */
package com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama;

import com.torrirel.rb_fingler_library.cmdPk.base.ParamPackage;
import com.draratra.utilslib.data.IntgerByteUtils;

public class DownCharBufferNumber extends ParamPackage {

    public DownCharBufferNumber() {
        super();
        setData(new byte[]{(byte)0x02});
        setName("下载特征—参数—缓冲区号");
    }

    public DownCharBufferNumber(int count) {
        this();
        setCount(count);
    }

    public void setCount(int count) {
        // Re-encodes count at width 1 on each call.
        setData(IntgerByteUtils.int2Bytes(count, 1));
    }
}
