/*
 * Builds the delete-template command. It patches the template id into element 5 and the count into
 * element 6, each as two bytes, running changeData after each write.
 */
package com.torrirel.rb_fingler_library.cmdPk;

import com.torrirel.rb_fingler_library.utils.DataPackageUtils;
import com.draratra.protocal.datapk.BasePackage;
import com.draratra.utilslib.data.IntgerByteUtils;

/**
 * 删除模板
 *
 */
public class DeletePackage extends BaseAutoCheckPackage {
    //模板id
    int id = 0;
    //删除模板的个数
    int count = 1;

    public DeletePackage(int id) {
        this.id = id;
        // The array was built during super construction with id and count 0, so the real values
        // are written in place here.
        setId(id);
        setCount(1);
    }

    private void setCount(int count){
        getPackages()[6].setData(IntgerByteUtils.int2Bytes(count,2));
        changeData();
    }
    private void setId(int id) {
        getPackages()[5].setData(IntgerByteUtils.int2Bytes(id,2));
       changeData();
    }

    @Override
    public BasePackage[] preparePackages() {
        return DataPackageUtils.prepareDeletePackages(id,count);
    }
}
