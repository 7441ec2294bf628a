/*
 * Builds a search frame from a buffer ID, a start and a count; the constructor rebuilds the frame
 * from these fields and then writes the buffer ID again as one byte into package 5, followed by
 * changeData.
 */
package com.torrirel.sy_fingler_library.cmdPk;

import com.torrirel.rb_fingler_library.utils.DataPackageUtils;
import com.draratra.protocal.datapk.BasePackage;
import com.draratra.utilslib.data.IntgerByteUtils;

/**
 * 搜索指纹库
 */
public class SerchPackage extends com.torrirel.rb_fingler_library.cmdPk.BaseAutoCheckPackage {
    /**缓存ID*/
    int bufferId=1;
    /**搜索指令起始页*/
    int start=0;
    /**搜索指令数量*/
    int count=1;
    public SerchPackage(int bufferId, int start, int count) {
        super();
        this.bufferId = bufferId;
        this.start=start;
        this.count=count;
        // the super constructor built the packages before these fields were set
        setPackages(preparePackages());
        setBufferId(bufferId);
    }

    /**
     * Also stores the field, so any later rebuild keeps the same buffer ID.
     */
    private void setBufferId(int bufferId) {
        this.bufferId=bufferId;
        getPackages()[5].setData(IntgerByteUtils.int2Bytes(bufferId,1));
        changeData();
    }
    @Override
    public BasePackage[] preparePackages() {
        return DataPackageUtils.prepareSerchPackages(bufferId,start,count);
    }
}
