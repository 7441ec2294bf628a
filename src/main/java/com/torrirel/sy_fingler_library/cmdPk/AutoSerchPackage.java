/*
 * Holds a template ID (default 0xff), a count and four flags; each constructor and setCount assign
 * their values and then replace the package array with the result of preparePackages, which builds
 * it through DataPackageUtils.prepareAutoSerchPackages.
 */
package com.torrirel.sy_fingler_library.cmdPk;

import com.torrirel.rb_fingler_library.utils.DataPackageUtils;
import com.draratra.protocal.datapk.BasePackage;

/**
 * 执行的是自动搜索指令
 */
public class AutoSerchPackage extends com.torrirel.rb_fingler_library.cmdPk.BaseAutoCheckPackage{
    /**此处需要注册获取到的注册模板ID*/
    int id=0xff;
    /**校验次数*/
    int count=3;
    /**是否打开灯光*/
    boolean light;
    /**允许覆盖ID*/
    boolean allowCoverId;
    /**允许注册*/
    boolean allowRegister=true;
    /**检测后允许无按手指返回*/
    boolean allowLeaveNext;
    public AutoSerchPackage() {
        super();
        setPackages(preparePackages());
    }

    /**
     * Fields are assigned after the implicit parent constructor, then the frame is rebuilt.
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
     * Returns this so it can be chained after construction.
     */
    public AutoSerchPackage setCount(int count) {
        this.count = count;
        setPackages(preparePackages());
        return this;
    }
}
