/*
 * Holds six settings for an auto-login command and turns them into a package array through
 * DataPackageUtils.prepareAutoLoginPackages. Every constructor and setter stores its value and
 * then rebuilds the whole array, so the array always reflects the current fields. Only id and
 * count have setters; light and the three allow flags can be set only through the six-argument
 * constructor.
 */
package com.torrirel.rb_fingler_library.cmdPk;

import com.torrirel.rb_fingler_library.utils.DataPackageUtils;
import com.draratra.protocal.datapk.BasePackage;

/**
 * 自动登记指令
 *
 */

public class AutoLoginPackage extends BaseAutoCheckPackage {
    int id;
    int count = 3;
    boolean light = false;
    boolean allowCoverId = true;
    boolean allowRegister = true;
    boolean allowLeaveNext = false;

    public AutoLoginPackage() {
        super();
        // The super() call above ran preparePackages before this class's field initializers, so it
        // saw count 0 and every flag false. This rebuild picks up count 3 and the two flags that
        // default to true.
        setPackages(preparePackages());
    }

    /**
     * 自动登记指令；增加可变参数
     *
     * @param id     id为指纹ID号
     * @param count  录入次数通常录入3次即可
     * @param light  录入过程中的状态指示，为TRUE时，录入过程中背光灯亮，为FALSE时，录入过程中背光灯灭
     * @param allowCoverId 是否允许覆盖ID
     * @param allowRegister 指纹是否允许重复
     * @param allowLeaveNext 是否允许离开继续下一次登录
     */
    public AutoLoginPackage(int id, int count, boolean light, boolean allowCoverId, boolean allowRegister, boolean allowLeaveNext) {
        this.id = id;
        this.count = count;
        this.light = light;
        this.allowCoverId = allowCoverId;
        this.allowRegister = allowRegister;
        this.allowLeaveNext = allowLeaveNext;
        setPackages(preparePackages());
    }

    /**
     * 自动登记指令
     *
     * @param id id为指纹ID号
     */
    public AutoLoginPackage(int id) {
        this();
        setId(id);
    }

    @Override
    public BasePackage[] preparePackages() {
       return DataPackageUtils.prepareAutoLoginPackages(id,count,light,allowCoverId,allowRegister,allowLeaveNext);
    }

    /**
     * Rebuilds the whole array rather than patching one element, and returns this so setters can
     * be chained.
     */
    public AutoLoginPackage setId(int id) {
        this.id = id;
        setPackages(preparePackages());
        return this;
    }

    public AutoLoginPackage setCount(int count) {
        this.count = count;
        setPackages(preparePackages());
        return this;
    }
}
