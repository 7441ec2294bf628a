/*
 * Carries a four-byte password in sub-package 5.
 */
package com.torrirel.sy_fingler_library.cmdPk;

public class VfyPwdPackage extends com.torrirel.rb_fingler_library.cmdPk.BaseAutoCheckPackage {

    public VfyPwdPackage() {
        super();
    }


    /**
     * Any other length returns silently and leaves the package unchanged.
     */
    public void setVerifyPwd(byte[] pwd) throws Exception {
        if (pwd.length != 4) return;
        getPackages()[5].setData(pwd);
        changeData();
    }


}
