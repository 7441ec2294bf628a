/*
 * Command package built from prepareUpCharPackages. The constructor writes the buffer id at width
 * 1 into sub-package 5, then calls changeData.
 */
package com.torrirel.sy_fingler_library.cmdPk;

import com.torrirel.rb_fingler_library.utils.DataPackageUtils;
import com.draratra.protocal.datapk.BasePackage;
import com.draratra.utilslib.data.IntgerByteUtils;

public class UpCharPackage extends com.torrirel.rb_fingler_library.cmdPk.BaseAutoCheckPackage {


    public UpCharPackage(int bufferId) {
        super();
        setBufferId(bufferId);
    }

    /**
     * Index 5 follows the order of the array that prepareUpCharPackages returns, so reordering
     * that array means updating this index.
     */
    private void setBufferId(int bufferId) {
        getPackages()[5].setData(IntgerByteUtils.int2Bytes(bufferId, 1));
        changeData();
    }

    @Override
    public BasePackage[] preparePackages() {
        return DataPackageUtils.prepareUpCharPackages();
    }
}
