/*
 * Builds the set-password command; setVerifyPwd writes a four-byte password into element 5 and
 * runs changeData.
 */
package com.torrirel.rb_fingler_library.cmdPk;

import com.torrirel.rb_fingler_library.utils.DataPackageUtils;
import com.draratra.protocal.datapk.BasePackage;

/**
 * 设置模块访问密码
 *
 */

public class SetPwdPackage extends BaseAutoCheckPackage{
    @Override
    public BasePackage[] preparePackages() {
        return  DataPackageUtils.prepareSetPwdPackages();
    }

    public void setVerifyPwd(byte[] pwd) throws Exception{
        // Any other length returns without a change or an error; a null array throws
        // NullPointerException.
        if(pwd.length!=4){
            return;
        }
        getPackages()[5].setData(pwd);
        changeData();
    }

}
