/*
 * One-byte buffer-number parameter that defaults to 0x02. The int constructor and setCount replace
 * the payload with the given value encoded at width 1.
 */
package com.torrirel.sy_fingler_library.cmdPk.ChildPackage.prama;

import com.torrirel.rb_fingler_library.cmdPk.base.ParamPackage;
import com.draratra.utilslib.data.IntgerByteUtils;

public class DownCharBufferNumber extends ParamPackage {

    public DownCharBufferNumber() {
        setData(new byte[]{0x02});
        setName("下载特征—参数—缓冲区号");
    }

    public DownCharBufferNumber(int count) {
        this();
        setCount(count);
    }

    public void setCount(int count) {
        setData(IntgerByteUtils.int2Bytes(count, 1));
    }
}
