/*
 * Command package whose constructor writes a buffer id and a page id into the sub-packages from
 * prepareStoreCharPackages.
 */
package com.torrirel.sy_fingler_library.cmdPk;

import com.torrirel.rb_fingler_library.utils.DataPackageUtils;
import com.draratra.protocal.datapk.BasePackage;
import com.draratra.utilslib.data.IntgerByteUtils;

public class StoreCharPackage extends com.torrirel.rb_fingler_library.cmdPk.BaseAutoCheckPackage {


    public StoreCharPackage(int bufferId, int pageId) {
        super();
        setBufferId(bufferId, pageId);
    }

    /**
     * Slot 5 gets bufferId at width 1 and slot 6 gets pageId at width 2. Both indices follow the
     * order that prepareStoreCharPackages returns.
     */
    private void setBufferId(int bufferId, int pageId) {
        getPackages()[5].setData(IntgerByteUtils.int2Bytes(bufferId, 1));
        getPackages()[6].setData(IntgerByteUtils.int2Bytes(pageId, 2));
        changeData();
    }

    @Override
    public BasePackage[] preparePackages() {
        return DataPackageUtils.prepareStoreCharPackages();
    }
}
