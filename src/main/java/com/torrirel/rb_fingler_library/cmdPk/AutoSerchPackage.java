/*
 * Builds the auto-search command's package array from DataPackageUtils.prepareAutoSerchPackages,
 * which takes no arguments. The class keeps the same six settings as AutoLoginPackage, with id
 * defaulting to 0xff (255) and allowCoverId false. Each constructor and setCount rebuild the whole
 * array after storing values.
 */
package com.torrirel.rb_fingler_library.cmdPk;

import com.torrirel.rb_fingler_library.utils.DataPackageUtils;
import com.draratra.protocal.datapk.BasePackage;

/**
 * 自动搜索指令
 *
 */

public class AutoSerchPackage extends BaseAutoCheckPackage {
    int id = 0xff;
    int count = 3;
    boolean light = false;
    boolean allowCoverId = false;
    boolean allowRegister = true;
    boolean allowLeaveNext = false;

    public AutoSerchPackage() {
        setPackages(preparePackages());
    }

    /**
     * 自动搜索指令；增加可变参数
     *
     * @param id   id为指纹ID号 默认为255
     * @param count  录入次数通常录入3次即可
     * @param light  录入过程中的状态指示，为TRUE时，录入过程中背光灯亮，为FALSE时，录入过程中背光灯灭
     * @param allowCoverId 是否允许覆盖ID
     * @param allowRegister 指纹是否允许重复
     * @param allowLeaveNext 是否允许离开继续下一次登录
     */
    public AutoSerchPackage(int id, int count, boolean light, boolean allowCoverId, boolean allowRegister, boolean allowLeaveNext) {
        this.id = id;
        this.count = count;
        this.light = light;
        this.allowCoverId = allowCoverId;
        this.allowRegister = allowRegister;
        this.allowLeaveNext = allowLeaveNext;
        setPackages(preparePackages());
    }

    @Override
    public BasePackage[] preparePackages() {
        return DataPackageUtils.prepareAutoSerchPackages();
    }

    /**
     * Replaces the whole package array with a fresh one, dropping any earlier in-place edits, and
     * returns this so calls can be chained.
     */
    public AutoSerchPackage setCount(int count) {
        this.count = count;
        setPackages(preparePackages());
        return this;
    }
}
