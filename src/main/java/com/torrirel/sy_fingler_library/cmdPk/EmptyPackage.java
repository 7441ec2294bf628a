/*
 * Builds the Empty command frame entirely from DataPackageUtils.prepareEmptyPackages; it has no
 * fields or setters to change.
 */
package com.torrirel.sy_fingler_library.cmdPk;

import com.torrirel.rb_fingler_library.utils.DataPackageUtils;
import com.draratra.protocal.datapk.BasePackage;

/**
 * 清空指纹库
 */
public class EmptyPackage extends com.torrirel.rb_fingler_library.cmdPk.BaseAutoCheckPackage {
    public EmptyPackage() {
        super();
    }
    @Override
    public BasePackage[] preparePackages() {
        return DataPackageUtils.prepareEmptyPackages();
    }
}
