/*
 * Builds the one-byte count parameter for the auto-enroll command. It sets its name, and setCount
 * fills its payload.
 */
package com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama;

import com.torrirel.rb_fingler_library.cmdPk.base.ParamPackage;
import com.draratra.utilslib.data.IntgerByteUtils;

/**
 * 载荷	录入次数
 *
 */
public class AutoLogin_InputCount extends ParamPackage {

    public AutoLogin_InputCount() {
        super();
        setName("自动登记—参数—录入次数");
    }

    public AutoLogin_InputCount(int count) {
        this();
        setCount(count);
    }

    public void setCount(int count) {
        // The payload is rebuilt from count at width 1 on every call, with no range check here.
        setData(IntgerByteUtils.int2Bytes(count, 1));
    }
}
