/*
 * Builds a DownChar frame and writes a one-byte buffer ID into package 5 after the parent
 * constructor, then calls changeData.
 */
package com.torrirel.sy_fingler_library.cmdPk;

import com.torrirel.rb_fingler_library.utils.DataPackageUtils;
import com.draratra.protocal.datapk.BasePackage;
import com.draratra.utilslib.data.IntgerByteUtils;

/**
 * 执行的是下载指令
 */
public class DownCharPackage extends com.torrirel.rb_fingler_library.cmdPk.BaseAutoCheckPackage{
    /**缓存ID*/
    int buffId=2;
    /**
     * Storing buffId first means any later preparePackages call builds with the same ID.
     */
    public DownCharPackage(int buffId) {
        super();
        this.buffId = buffId;
        setBuffId(buffId);
    }

    private void setBuffId(int buffId) {
        getPackages()[5].setData(IntgerByteUtils.int2Bytes(buffId,1));
        changeData();
    }

    @Override
    public BasePackage[] preparePackages() {
        return DataPackageUtils.prepareDownCharPackages(buffId);
    }
}
