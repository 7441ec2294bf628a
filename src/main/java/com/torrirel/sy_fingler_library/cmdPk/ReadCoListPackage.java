/*
 * Builds a ReadCoList frame; the page constructor writes one page byte into package 5, clamped to
 * 0..3, and calls changeData, while the no-argument constructor keeps the template's own value.
 */
package com.torrirel.sy_fingler_library.cmdPk;

import com.torrirel.rb_fingler_library.utils.DataPackageUtils;
import com.draratra.protocal.datapk.BasePackage;
import com.draratra.utilslib.data.IntgerByteUtils;

/**
 * 读取已注册的指纹信息表
 */
public class ReadCoListPackage extends com.torrirel.rb_fingler_library.cmdPk.BaseAutoCheckPackage {

    public ReadCoListPackage() {
        super();
    }
    public ReadCoListPackage(int page) {
        this();
        serPage(page);
    }

    /**设置检索的页码*/
    private void serPage(int page) {
        // Example: page 7 is sent as 3 and page -2 as 0.
        if(page<0)page=0;
        if(page>3)page=3;
        getPackages()[5].setData(IntgerByteUtils.int2Bytes(page,1));
        changeData();
    }

    @Override
    public BasePackage[] preparePackages() {
        return DataPackageUtils.prepareReadCoListPackages();
    }
}
