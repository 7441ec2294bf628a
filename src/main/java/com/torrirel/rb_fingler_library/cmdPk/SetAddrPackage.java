/*
 * Builds the set-address command; setAddr writes a four-byte address into element 5 and then runs
 * changeData.
 */
package com.torrirel.rb_fingler_library.cmdPk;

import com.torrirel.rb_fingler_library.utils.DataPackageUtils;
import com.draratra.protocal.datapk.BasePackage;

/**
 * 设置模块地址，地址为4个字节
 *
 */

public class SetAddrPackage   extends BaseAutoCheckPackage{
    @Override
    public BasePackage[] preparePackages() {
        return  DataPackageUtils.prepareSetAddrPackages();
    }

    public void setAddr(byte[] addr) throws Exception{
        // Arrays of any other length are ignored silently, leaving the packages unchanged.
        if(addr.length!=4){
            return;
        }
        getPackages()[5].setData(addr);
        changeData();
    }
}
