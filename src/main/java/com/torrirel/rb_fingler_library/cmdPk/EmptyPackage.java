/*
 * Builds the empty-library command from prepareEmptyPackages, with no arguments and no later
 * edits.
 */
package com.torrirel.rb_fingler_library.cmdPk;

import com.torrirel.rb_fingler_library.utils.DataPackageUtils;
import com.draratra.protocal.datapk.BasePackage;

/**
 * 清空指纹库
 *
 */
public class EmptyPackage extends BaseAutoCheckPackage{
    @Override
    public BasePackage[] preparePackages() {
       return DataPackageUtils.prepareEmptyPackages();
    }
}
