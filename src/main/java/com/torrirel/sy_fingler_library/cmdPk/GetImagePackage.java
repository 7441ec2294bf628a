/*
 * Builds the GetImage command frame entirely from DataPackageUtils.prepareGetImagePackages; it has
 * no fields or setters to change.
 */
package com.torrirel.sy_fingler_library.cmdPk;

import com.torrirel.rb_fingler_library.utils.DataPackageUtils;
import com.draratra.protocal.datapk.BasePackage;

/**
 * 获取采集图像的指令
 */
public class GetImagePackage extends com.torrirel.rb_fingler_library.cmdPk.BaseAutoCheckPackage {
    public GetImagePackage() {
        super();
    }

    @Override
    public BasePackage[] preparePackages() {
        return DataPackageUtils.prepareGetImagePackages();
    }
}
