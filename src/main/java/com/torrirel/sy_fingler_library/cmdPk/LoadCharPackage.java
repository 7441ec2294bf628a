/*
 * Builds a LoadChar frame from a fixed template, then writes a two-byte ID into package 6 and a
 * one-byte buffer ID into package 5, calling changeData after each write; no fields store them, so
 * calling preparePackages again yields the template without them.
 */
package com.torrirel.sy_fingler_library.cmdPk;

import com.torrirel.rb_fingler_library.utils.DataPackageUtils;
import com.draratra.protocal.datapk.BasePackage;
import com.draratra.utilslib.data.IntgerByteUtils;

/**读cher*/
public class LoadCharPackage extends com.torrirel.rb_fingler_library.cmdPk.BaseAutoCheckPackage {
    public LoadCharPackage(int id, int bufferId) {
        setId(id);
        setBufferId(bufferId);
    }

    /**需要读的ID*/
    private void setId(int id) {
        getPackages()[6].setData(IntgerByteUtils.int2Bytes(id,2));
        changeData();
    }
    /**放入缓存的Id*/
    private void setBufferId(int bufferId) {
        getPackages()[5].setData(IntgerByteUtils.int2Bytes(bufferId,1));
        changeData();
    }

    @Override
    public BasePackage[] preparePackages() {
        return DataPackageUtils.prepareLoadCherPackages();
    }
}
