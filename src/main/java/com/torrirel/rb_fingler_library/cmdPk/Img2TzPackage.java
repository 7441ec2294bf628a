/*
 * Builds the image-to-feature command and writes the buffer id as one byte into element 5,
 * followed by changeData.
 */
package com.torrirel.rb_fingler_library.cmdPk;

import com.torrirel.rb_fingler_library.utils.DataPackageUtils;
import com.draratra.protocal.datapk.BasePackage;
import com.draratra.utilslib.data.IntgerByteUtils;

/**
 * 图像生成特征存入缓冲区
 *
 */
public class Img2TzPackage extends BaseAutoCheckPackage {
    int bufferId = 1;
    public Img2TzPackage(int bufferId){
        setBufferId(bufferId);
    }

    private void setBufferId(int bufferId){
        // Storing the field matters only if preparePackages runs again; the live array gets the
        // value through the patch below.
        this.bufferId = bufferId;
       getPackages()[5].setData(IntgerByteUtils.int2Bytes(bufferId,1));
       changeData();
    }
    @Override
    public BasePackage[] preparePackages() {
        return DataPackageUtils.prepareImg2TzPackages(bufferId);
    }
}
