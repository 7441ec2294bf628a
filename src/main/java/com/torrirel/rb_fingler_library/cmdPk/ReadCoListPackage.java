/*
 * Builds the read-list command. When given a page, it writes the page as one byte into element 5
 * and then runs changeData; the no-argument constructor leaves the prepared array as is.
 */
package com.torrirel.rb_fingler_library.cmdPk;

import com.torrirel.rb_fingler_library.utils.DataPackageUtils;
import com.draratra.protocal.datapk.BasePackage;
import com.draratra.utilslib.data.IntgerByteUtils;

/**
 * 读取个人列表
 *
 */

public class ReadCoListPackage extends BaseAutoCheckPackage {

    public ReadCoListPackage() {
    }

    public ReadCoListPackage(int page) {
        this();
        serPage(page);
    }

    /***
     * 范围 0--4
     * @param page 读取第几页的个人数据
     */
    private void serPage(int page) {
        // Out-of-range pages are clamped rather than rejected: -2 becomes 0 and 7 becomes 4.
        if (page < 0) {
            page = 0;
        }
        if (page > 4) {
            page = 4;
        }
        getPackages()[5].setData(IntgerByteUtils.int2Bytes(page, 1));
        changeData();
    }

    @Override
    public BasePackage[] preparePackages() {
        return DataPackageUtils.prepareReadCoListPackages();
    }
}
