/*
 * Builds the image capture command from prepareGetImagePackages; it has no settings and nothing is
 * patched after construction.
 */
package com.torrirel.rb_fingler_library.cmdPk;

import com.torrirel.rb_fingler_library.utils.DataPackageUtils;
import com.draratra.protocal.datapk.BasePackage;

/**
 * 采集指纹图像
 *
 */
public class GetImagePackage extends BaseAutoCheckPackage {
    @Override
    public BasePackage[] preparePackages() {
        return  DataPackageUtils.prepareGetImagePackages();
    }
}
