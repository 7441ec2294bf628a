/*
 * Carries the template-count reply payload, declared as two bytes, and converts the whole payload
 * into one integer.
 */
package com.torrirel.sy_fingler_library.cmdPk.ChildPackage.prama.confirm;

import com.torrirel.rb_fingler_library.cmdPk.base.ParamPackage;
import com.draratra.utilslib.data.IntgerByteUtils;

public class ResultTemplateNumPackage extends ParamPackage {
    public ResultTemplateNumPackage() {
        setLen(2);
        setName("读取模板数量结果");
    }

    public ResultTemplateNumPackage(byte[] data) {
        this();
        setData(data);
    }

    public int getTempLateNum() {
        // Passes the actual array length, not the declared length of 2.
        return IntgerByteUtils.bytes2Int(getData(), 0, getData().length);
    }
}
