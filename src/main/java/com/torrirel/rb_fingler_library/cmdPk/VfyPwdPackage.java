/*
 * Keeps the base default array from prepareVfyPwdPackages; setVerifyPwd writes only four-byte
 * passwords into element 5.
 */
package com.torrirel.rb_fingler_library.cmdPk;

/**
 * 验证密码
 *
 */

public class VfyPwdPackage extends BaseAutoCheckPackage{

    public void setVerifyPwd(byte[] pwd) throws Exception{
        if(pwd.length!=4){
            return;
        }
        getPackages()[5].setData(pwd);
        changeData();
    }

}
