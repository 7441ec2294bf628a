/*
 * Builds the GetEcho command frame entirely from DataPackageUtils.prepareGetEchoPackages; it has
 * no fields or setters to change.
 */
package com.torrirel.sy_fingler_library.cmdPk;

import com.torrirel.sy_fingler_library.utils.DataPackageUtils;
import com.draratra.protocal.datapk.BasePackage;

/**
 * 获取回应指令
 */
public class GetEchoPackage extends com.torrirel.rb_fingler_library.cmdPk.BaseAutoCheckPackage {
    public GetEchoPackage() {
        super();
    }
    @Override
    public BasePackage[] preparePackages() {
        return DataPackageUtils.prepareGetEchoPackages();
    }
}
