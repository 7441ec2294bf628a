/*
 * Builds the upload-char command and writes the buffer id as one byte into element 5, then runs
 * changeData.
 */
package com.torrirel.rb_fingler_library.cmdPk;

import com.torrirel.rb_fingler_library.utils.DataPackageUtils;
import com.draratra.protocal.datapk.BasePackage;
import com.draratra.utilslib.data.IntgerByteUtils;

/**
 * 上传缓冲区中的指纹特征
 *
 */
public class UpCharPackage extends BaseAutoCheckPackage {

    public UpCharPackage(int bufferId) {
        // The array from super construction is patched in place; no field keeps the buffer id.
        setBufferId(bufferId);
    }

    private void setBufferId(int bufferId) {
        getPackages()[5].setData(IntgerByteUtils.int2Bytes(bufferId,1));
        changeData();
    }
    @Override
    public BasePackage[] preparePackages() {
        return DataPackageUtils.prepareUpCharPackages();
    }
}
