/*
 * Wraps an uploaded template data packet, storing the given bytes as its payload under a display
 * name.
 */
package com.torrirel.sy_fingler_library.cmdPk.ChildPackage.prama.confirm;

import com.torrirel.rb_fingler_library.cmdPk.base.ParamPackage;

public class ResultUpCharDataPackage extends ParamPackage {

    public ResultUpCharDataPackage(byte[] data) {
        super();
        setName("上传特征数据包");
        setData(data);
    }
}
