/*
 * Base class for command frames: the constructor fills the package array from the overridable
 * preparePackages, which by default returns DataPackageUtils.prepareVfyPwdPackages, and changeData
 * recomputes the length and checksum packages through ProtocalUtils after a subclass has edited a
 * package's data.
 */
package com.torrirel.sy_fingler_library.cmdPk;

import com.torrirel.rb_fingler_library.utils.DataPackageUtils;
import com.torrirel.rb_fingler_library.utils.ProtocalUtils;
import com.draratra.protocal.datapk.BaseDataPackage;
import com.draratra.protocal.datapk.BasePackage;

/**
 * 该类功能：
 * （1）：默认生成检测密码指令对象
 * （2）：提供接口供数据帧更新：计算校验码更新操作：changeData()方法
 */
public abstract class BaseAutoCheckPackage extends BaseDataPackage {
    /**
     * An override called here runs before its own class's field initializers, so it sees those
     * fields at zero or null.
     */
    public BaseAutoCheckPackage() {
        setPackages(preparePackages());
    }

    @Override
    public BasePackage[] preparePackages() {
        return DataPackageUtils.prepareVfyPwdPackages();
    }

    public void changeData(){
        ProtocalUtils.packageLenth(getPackages());
        ProtocalUtils.packageCheck(getPackages());
        setPackages(getPackages());
    }
}
