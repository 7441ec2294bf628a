/*
 * Wraps one count value as a one-byte parameter payload. The no-arg constructor sets only the
 * display name and assigns no data itself.
 */
package com.torrirel.sy_fingler_library.cmdPk.ChildPackage.prama;

import com.torrirel.rb_fingler_library.cmdPk.base.ParamPackage;
import com.draratra.utilslib.data.IntgerByteUtils;

public class AutoLogin_InputCount extends ParamPackage {
    public AutoLogin_InputCount() {
        setName("自动登记—参数—录入次数");
    }

    public AutoLogin_InputCount(int count) {
        this();
        setCount(count);
    }

    public void setCount(int count) {
        setData(IntgerByteUtils.int2Bytes(count, 1));
    }
}
