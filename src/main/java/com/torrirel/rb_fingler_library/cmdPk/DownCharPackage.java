/*
 * Builds the download-char command and writes the buffer id as one byte into element 5, then runs
 * changeData.
 */
package com.torrirel.rb_fingler_library.cmdPk;

import com.torrirel.rb_fingler_library.utils.DataPackageUtils;
import com.draratra.protocal.datapk.BasePackage;
import com.draratra.utilslib.data.IntgerByteUtils;

/**
 * 下载指纹文件到模块
 *
 */
public class DownCharPackage extends BaseAutoCheckPackage {
    int buffId = 2;

    public DownCharPackage(int buffId) {
        this.buffId = buffId;
        // super construction built the array with buffId 0, so the argument is patched in place
        // here.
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
