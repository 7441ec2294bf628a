/*
 * Carries a block of uploaded feature bytes, stored with setData under the name 上传特征数据包, without
 * parsing a confirm code.
 */
package com.torrirel.rb_fingler_library.cmdPk.ChildPackage.prama.confirm;

import com.torrirel.rb_fingler_library.cmdPk.base.ParamPackage;

public class ResultUpCharDataPackage extends ParamPackage {
    public ResultUpCharDataPackage(byte[]bys){
        setName("上传特征数据包");
        setData(bys);
    }
}
