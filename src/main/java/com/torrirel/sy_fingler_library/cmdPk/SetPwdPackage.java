/*
 * Builds a SetPwd frame; setVerifyPwd writes four bytes into package 5 and calls changeData.
 */
package com.torrirel.sy_fingler_library.cmdPk;

import com.torrirel.rb_fingler_library.utils.DataPackageUtils;
import com.draratra.protocal.datapk.BasePackage;

/**
 * 设置密码
 */
public class SetPwdPackage extends com.torrirel.rb_fingler_library.cmdPk.BaseAutoCheckPackage {
    public SetPwdPackage() {
        super();
    }

    @Override
    public BasePackage[] preparePackages() {
        return DataPackageUtils.prepareSetPwdPackages();
    }

    /**
     * Any other length returns silently with the frame unchanged, and a null array throws
     * NullPointerException.
     */
    public void setVerifyPwd(byte[] pwd) throws Exception {
        if(pwd.length!=4)
            return;
        getPackages()[5].setData(pwd);
        changeData();
    }
}
