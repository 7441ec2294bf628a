/*
 * Builds the PsCancel command frame entirely from DataPackageUtils.preparePsCancelPackages; it has
 * no fields or setters to change.
 */
package com.torrirel.sy_fingler_library.cmdPk;

import com.torrirel.rb_fingler_library.utils.DataPackageUtils;
import com.draratra.protocal.datapk.BasePackage;

/**PS_Cancel 指令*/
public class PsCancelPackage extends com.torrirel.rb_fingler_library.cmdPk.BaseAutoCheckPackage {
    public PsCancelPackage() {
        super();
    }
    @Override
    public BasePackage[] preparePackages() {
        return DataPackageUtils.preparePsCancelPackages();
    }
}
