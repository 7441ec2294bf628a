/*
 * Hands the caller's byte array straight to setData, with no length check, and sets the display
 * name.
 */
package com.torrirel.sy_fingler_library.cmdPk.ChildPackage.prama;

import com.torrirel.rb_fingler_library.cmdPk.base.ParamPackage;

public class DownCharModulePackage extends ParamPackage {

    public DownCharModulePackage(byte[] data) {
        setData(data);
        setName("下载特征—参数—模板数据内容");
    }


}
