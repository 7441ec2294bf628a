/*
 * Wraps caller-supplied template bytes as the payload. The array goes straight to setData with no
 * null or length check here.
 */
package com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama;

import com.torrirel.rb_fingler_library.cmdPk.base.ParamPackage;

/**
 * 从计算机下载的模板数据包 <br>
 */
public class DownCharModulePackage extends ParamPackage {

    public DownCharModulePackage(byte[] data) {
        super();
        setData(data);
        setName("下载特征—参数—模板数据内容");
    }
}
