/*
 * Process-wide singleton that holds guarded-app info keyed by package name, in first-insertion
 * order.
 */
package com.peltelin.doglib;

import com.peltelin.doglib.bean.BaseInfoBean;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * @describe 守护服务记录的被守护应用，按包名保存（同一包名以最新的信息为准）
 */
public class DogHelper {

    private static final DogHelper instance = new DogHelper();

    private final Map<String, BaseInfoBean> infoBeanMap = new LinkedHashMap<>();

    private DogHelper() {
    }

    public static DogHelper getInstance() {
        return instance;
    }

    public synchronized Map<String, BaseInfoBean> getInfoBeanMap() {
        // The live map is returned, so reads and writes made through it are outside this lock.
        return infoBeanMap;
    }

    public synchronized void putAppInfo(BaseInfoBean infoBean) {
        // Adding a package again replaces its value but keeps its first position in iteration
        // order.
        infoBeanMap.put(infoBean.getPackageName(), infoBean);
    }
}
