/*
 * Builds a delete frame whose package 5 holds a two-byte starting ID and package 6 a two-byte
 * count; the constructor writes both into the frame left by the parent constructor, calling
 * changeData after each write.
 */
package com.torrirel.sy_fingler_library.cmdPk;

import com.torrirel.rb_fingler_library.utils.DataPackageUtils;
import com.draratra.protocal.datapk.BasePackage;
import com.draratra.utilslib.data.IntgerByteUtils;

/**删除指纹模板*/
public class DeletePackage extends com.torrirel.rb_fingler_library.cmdPk.BaseAutoCheckPackage {

    /**删除起始页码*/
    int id=0x0000;
    /**删除数量*/
    int count=1;
    /**
     * count is passed from its field, so every frame built here carries a count of 1.
     */
    public DeletePackage(int id) {
        super();
        this.id=id;
        setId(id);
        setCount(count);
    }

    private void setCount(int count) {
        getPackages()[6].setData(IntgerByteUtils.int2Bytes(count,2));
        changeData();
    }

    private void setId(int id) {
        getPackages()[5].setData(IntgerByteUtils.int2Bytes(id,2));
        changeData();
    }

    @Override
    public BasePackage[] preparePackages() {
        return DataPackageUtils.prepareDeletePackages(id,count);
    }
}
