/*
 * Builds the search command from buffer id, start and count through prepareSerchPackages. It then
 * also patches the buffer id as one byte into element 5 and runs changeData.
 */
package com.torrirel.rb_fingler_library.cmdPk;

import com.torrirel.rb_fingler_library.utils.DataPackageUtils;
import com.draratra.protocal.datapk.BasePackage;
import com.draratra.utilslib.data.IntgerByteUtils;

/**
 * 在指纹库中搜索缓冲区中的特征
 */
public class SerchPackage extends BaseAutoCheckPackage {
    //存放位置
    int bufferId = 1;
    //开始页
    int start = 0;
    //搜索页数
    int count = 1;

    public SerchPackage(int bufferId,int start,int count) {
        this.bufferId = bufferId;
        this.start = start;
        this.count = count;
        // the super constructor built the packages before these fields were set
        setPackages(preparePackages());
        // Overwrites element 5 with the same buffer id the rebuild just used, so changeData runs
        // over the rebuilt array.
        setBufferId(bufferId);
    }

    private void setBufferId(int bufferId) {
        this.bufferId = bufferId;
        getPackages()[5].setData(IntgerByteUtils.int2Bytes(bufferId,1));
        changeData();
    }

    @Override
    public BasePackage[] preparePackages() {
        return DataPackageUtils.prepareSerchPackages(bufferId,start,count);
    }
}
