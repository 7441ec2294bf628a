/*
 * Builds a command frame from a template ID, a count and four flags. Every constructor and setter
 * stores its values and then replaces the whole package array with a fresh one from
 * DataPackageUtils.prepareAutoLoginPackages, so no package is patched in place; setId and setCount
 * return this so they can be chained.
 */
package com.torrirel.sy_fingler_library.cmdPk;

import com.torrirel.sy_fingler_library.utils.DataPackageUtils;
import com.draratra.protocal.datapk.BasePackage;

/**
 * 执行的是自动比对指令(输入一组ID进行Buffer和注册模块中模板比对)
 */
public class AutoLoginPackage extends com.torrirel.rb_fingler_library.cmdPk.BaseAutoCheckPackage {

    /**校验次数*/
    int count=3;
    /**是否打开灯光*/
    boolean light=false;
    /**允许覆盖ID*/
    boolean allowCoverId=true;
    /**允许注册*/
    boolean allowRegister=true;
    /**检测后允许无按手指返回*/
    boolean allowLeaveNext=false;

    /**此处需要注册获取到的注册模板ID*/
    int id;

    /**
     * Java runs the parent constructor first, so the fields are assigned afterwards and the frame
     * is rebuilt to carry them.
     */
    public AutoLoginPackage(int id, int count, boolean light, boolean allowCoverId, boolean allowRegister, boolean allowLeaveNext) {
        this.id = id;
        this.count =count;
        this.light = light;
        this.allowCoverId = allowCoverId;
        this.allowRegister = allowRegister;
        this.allowLeaveNext = allowLeaveNext;
        setPackages(preparePackages());
    }


    /**
     * Builds the frame twice: once in this() from the field defaults (count 3, light and
     * leave-next off, cover and register on) and again in setId.
     */
    public AutoLoginPackage(int id) {
        this();
        setId(id);
    }

    /**
     * The super constructor calls preparePackages before the field initializers run, so the
     * packages are built again here from the field defaults.
     */
    public AutoLoginPackage() {
        super();
        setPackages(preparePackages());
    }

    @Override
    public BasePackage[] preparePackages() {
        return DataPackageUtils.prepareAutoLoginPackages(id,count, light, allowCoverId, allowRegister, allowLeaveNext);
    }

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
