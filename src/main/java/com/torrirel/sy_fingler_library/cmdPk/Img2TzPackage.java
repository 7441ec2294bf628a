/*
 * Builds an Img2Tz frame whose package 5 holds a one-byte buffer ID, defaulting to 1 in the field,
 * written in after the parent constructor.
 */
package com.torrirel.sy_fingler_library.cmdPk;

import com.torrirel.rb_fingler_library.utils.DataPackageUtils;
import com.draratra.protocal.datapk.BasePackage;
import com.draratra.utilslib.data.IntgerByteUtils;

/**
 * 可以理解为是指纹录入包,将数据转换成模版数据
 */
public class Img2TzPackage extends com.torrirel.rb_fingler_library.cmdPk.BaseAutoCheckPackage {

    /**缓存ID*/
    int bufferId=1;
    public Img2TzPackage(int bufferId) {
        super();
        setBufferId(bufferId);
    }

    /**
     * Updates the field as well as the frame, so a later preparePackages call builds with the same
     * ID; changeData follows the write.
     */
    private void setBufferId(int bufferId) {
        this.bufferId=bufferId;
        getPackages()[5].setData(IntgerByteUtils.int2Bytes(bufferId,1));
        changeData();
    }
    @Override
    public BasePackage[] preparePackages() {
        return DataPackageUtils.prepareImg2TzPackages(bufferId);
    }
}
