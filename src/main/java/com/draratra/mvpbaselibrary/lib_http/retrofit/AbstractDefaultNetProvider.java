package com.draratra.mvpbaselibrary.lib_http.retrofit;

import okhttp3.Interceptor;

/**
 * @describe 网络配置提供者，NetMgr 用它构建 Retrofit
 */
public abstract class AbstractDefaultNetProvider {

    /**
     * 服务器地址
     */
    public abstract String configBaseUrl();

    /**
     * 拦截器，按数组顺序加入
     */
    public abstract Interceptor[] configInterceptors();

    /**
     * 请求处理器，可为 null
     */
    public abstract RequestHandler configHandler();
}
