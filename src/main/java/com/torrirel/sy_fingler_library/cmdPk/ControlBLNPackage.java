package com.torrirel.sy_fingler_library.cmdPk;

import com.torrirel.sy_fingler_library.utils.DataPackageUtils;
import com.draratra.protocal.datapk.BasePackage;

/**
 * 控制背光灯指令
 */
public class ControlBLNPackage extends com.torrirel.rb_fingler_library.cmdPk.BaseAutoCheckPackage {
    /**
     * Function codes for the backlight mode, numbered from 1 to 6.
     */
    public static class FunCode{
        public static int nouml=1,flash=2,keepOpen=3,keepClose=4,gradualOpen=5,gradualClose=6;
    }
    /**功件码*/
    final int funcode=1;
    /**初始颜色*/
    int startColor=0;
    /**结束颜色*/
    int endColor=0;
    /**循环次数*/
    int circulationCount=0;

    /**
     * Field values are used only when preparePackages runs, and that happens inside the super
     * constructor while all but the constant funcode are still 0.
     */
    @Override
    public BasePackage[] preparePackages() {
        return DataPackageUtils.prepareControlBLNPackages(funcode,startColor,endColor,circulationCount);
    }
}
