/*
 * Builds the module echo command from prepareGetEchoPackages; it takes no settings and adds no
 * edits after construction.
 */
package com.torrirel.rb_fingler_library.cmdPk;

import com.torrirel.rb_fingler_library.utils.DataPackageUtils;
import com.draratra.protocal.datapk.BasePackage;

/**
 * 获取模块回应指令
 *
 */
public class GetEchoPackage extends BaseAutoCheckPackage {

    @Override
    public BasePackage[] preparePackages() {
        return DataPackageUtils.prepareGetEchoPackages();
    }
}
