/*
 * Base for the command classes here. Subclasses supply preparePackages, edit single array
 * elements, and then call changeData, which runs ProtocalUtils' length step and then its check
 * step over the array and stores it again.
 */
package com.torrirel.rb_fingler_library.cmdPk;

import com.torrirel.rb_fingler_library.utils.DataPackageUtils;
import com.torrirel.rb_fingler_library.utils.ProtocalUtils;
import com.draratra.protocal.datapk.BaseDataPackage;
import com.draratra.protocal.datapk.BasePackage;

/**
 * 带有自动校验包
 */

public abstract class BaseAutoCheckPackage extends BaseDataPackage {

    public BaseAutoCheckPackage() {
        // This runs the subclass override before subclass field initializers, so the override sees
        // zero and false values.
        setPackages(preparePackages());
    }

    @Override
    public BasePackage[] preparePackages() {
        // This is the array kept by subclasses that don't override this method, such as
        // VfyPwdPackage.
        return DataPackageUtils.prepareVfyPwdPackages();
    }


    @Override
    public void changeData() {
        ProtocalUtils.packageLenth(getPackages());
        ProtocalUtils.packageCheck(getPackages());
        setPackages(getPackages());
    }
}
