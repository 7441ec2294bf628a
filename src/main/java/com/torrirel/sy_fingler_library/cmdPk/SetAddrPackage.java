/*
 * Builds a SetAddr frame; setAddr writes a four-byte address into package 5 and calls changeData.
 */
package com.torrirel.sy_fingler_library.cmdPk;

import com.torrirel.rb_fingler_library.utils.DataPackageUtils;
import com.draratra.protocal.datapk.BasePackage;

/**
 * 设置地址
 */
public class SetAddrPackage extends com.torrirel.rb_fingler_library.cmdPk.BaseAutoCheckPackage {
    public SetAddrPackage() {
        super();
    }
    @Override
    public BasePackage[] preparePackages() {
        return DataPackageUtils.prepareSetAddrPackages();
    }

    /**
     * Any other length returns silently with the frame unchanged, and a null array throws
     * NullPointerException.
     */
    public void setAddr(byte[] addr) throws Exception {
        if(addr.length!=4)
            return;
        getPackages()[5].setData(addr);
        changeData();
    }
}
