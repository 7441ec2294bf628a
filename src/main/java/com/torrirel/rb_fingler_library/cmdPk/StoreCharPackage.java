/*
 * Builds the store command. It writes a one-byte buffer id into element 5 and a two-byte template
 * id into element 6, then runs changeData once.
 */
package com.torrirel.rb_fingler_library.cmdPk;

import com.torrirel.rb_fingler_library.utils.DataPackageUtils;
import com.draratra.protocal.datapk.BasePackage;
import com.draratra.utilslib.data.IntgerByteUtils;

/**
 * 存储到FLASH
 *
 */
public class StoreCharPackage extends BaseAutoCheckPackage {

    /**
     * The arguments take buffer id first, the reverse of LoadCharPackage.
     */
    public StoreCharPackage(int bufferId,int id){
        setBufferId(bufferId,id);
    }

    private void setBufferId(int bufferId,int id){
        getPackages()[5].setData(IntgerByteUtils.int2Bytes(bufferId,1));
        getPackages()[6].setData(IntgerByteUtils.int2Bytes(id,2));
        changeData();
    }
    @Override
    public BasePackage[] preparePackages() {
        return DataPackageUtils.prepareStoreCharPackages();
    }
}
