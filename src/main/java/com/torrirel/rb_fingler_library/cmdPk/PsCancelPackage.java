/*
 * Builds the cancel command from preparePsCancelPackages, with no settings and no edits after
 * construction.
 */
package com.torrirel.rb_fingler_library.cmdPk;

import com.torrirel.rb_fingler_library.utils.DataPackageUtils;
import com.draratra.protocal.datapk.BasePackage;

public class PsCancelPackage extends BaseAutoCheckPackage {
    @Override
    public BasePackage[] preparePackages() {
        return DataPackageUtils.preparePsCancelPackages();
    }
}
