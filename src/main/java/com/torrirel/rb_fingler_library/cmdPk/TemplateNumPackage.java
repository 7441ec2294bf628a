/*
 * Builds the template-number read command. setPage writes a page number as one byte into element 5
 * and runs changeData; without that call the array stays as prepared.
 */
package com.torrirel.rb_fingler_library.cmdPk;

import com.torrirel.rb_fingler_library.utils.DataPackageUtils;
import com.draratra.protocal.datapk.BasePackage;
import com.draratra.utilslib.data.IntgerByteUtils;

/**
 * 读取列表已选用的Index table(0-3)
 *
 */

public class TemplateNumPackage extends BaseAutoCheckPackage {

    @Override
    public BasePackage[] preparePackages() {
        return DataPackageUtils.prepareReadTemplateNumPackages();
    }

    /**
     * 
     * @param page 0-3 页
     */
    public void setPage(int page){
        // Clamps the page to 0 through 3, so 5 becomes 3 and -1 becomes 0.
        if (page < 0) {
            page = 0;
        }
        if (page > 3) {
            page = 3;
        }
        getPackages()[5].setData(IntgerByteUtils.int2Bytes(page, 1));
        changeData();
    }
}
