/*
 * Builds the load-template command with no arguments, then patches a two-byte template id into
 * element 6 and a one-byte buffer id into element 5.
 */
package com.torrirel.rb_fingler_library.cmdPk;

import com.torrirel.rb_fingler_library.utils.DataPackageUtils;
import com.draratra.protocal.datapk.BasePackage;
import com.draratra.utilslib.data.IntgerByteUtils;

/**
 * 读取指定id的模板到缓冲区
 */
public class LoadCharPackage extends BaseAutoCheckPackage {

    public LoadCharPackage(int id,int bufferId){
        setId(id);
        // changeData runs after each write, so its second run covers both values. The arguments
        // take id first, unlike StoreCharPackage.
        setBufferId(bufferId);
    }

    private void setId(int id){
        getPackages()[6].setData(IntgerByteUtils.int2Bytes(id,2));
        changeData();
    }
    private void setBufferId(int bufferId){
        getPackages()[5].setData(IntgerByteUtils.int2Bytes(bufferId,1));
        changeData();
    }
    @Override
    public BasePackage[] preparePackages() {
        return DataPackageUtils.prepareLoadCherPackages();
    }
}
