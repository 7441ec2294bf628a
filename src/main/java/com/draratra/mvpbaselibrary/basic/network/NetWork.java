package com.draratra.mvpbaselibrary.basic.network;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 网络注解，加入在需要回调的方法上
 */

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface NetWork {

    /** 默认是自动回调 */
    public NetType netType() default NetType.AUTO;
}
