/*
 * Command package built from prepareReadTemplateNumPackages; its one setting, the page, goes into
 * sub-package 5.
 */
package com.torrirel.sy_fingler_library.cmdPk;

import com.torrirel.rb_fingler_library.utils.DataPackageUtils;
import com.draratra.protocal.datapk.BasePackage;
import com.draratra.utilslib.data.IntgerByteUtils;

public class TemplateNumPackage extends com.torrirel.rb_fingler_library.cmdPk.BaseAutoCheckPackage {


    public TemplateNumPackage() {
        super();
    }


    @Override
    public BasePackage[] preparePackages() {
        return DataPackageUtils.prepareReadTemplateNumPackages();
    }

    /**
     * Clamps page to 0..3 before writing it at width 1, so setPage(7) writes 3 and setPage(-2)
     * writes 0. changeData follows each write.
     */
    public void setPage(int page) {
        if (page < 0) page = 0;
        if (page > 3) page = 3;
        getPackages()[5].setData(IntgerByteUtils.int2Bytes(page, 1));
        changeData();
    }
}
