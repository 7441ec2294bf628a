/*
 * Builds one Retrofit lazily from the registered provider's interceptors and base URL, and caches
 * one API proxy per service interface. Registering a provider drops both, so the next request
 * rebuilds everything from the new provider. Provider, Retrofit and cache are only touched inside
 * synchronized methods of the singleton.
 */
package com.draratra.mvpbaselibrary.lib_http.retrofit;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * @describe Retrofit 管理：按注册的提供者构建 Retrofit（Gson 转换、RxJava2 适配），
 * 重新注册提供者后重新构建。
 */
public class NetMgr {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile NetMgr instance;

    private AbstractDefaultNetProvider provider;
    private Retrofit retrofit;
    /**
     * Keyed by service interface. It is cleared on every provider change, so no proxy built
     * against an old base URL survives.
     */
    private final Map<Class<?>, Object> apiCache = new HashMap<>();

    private NetMgr() {
    }

    public static NetMgr getInstance() {
        if (instance == null) {
            synchronized (NetMgr.class) {
                if (instance == null) {
                    instance = new NetMgr();
                }
            }
        }
        return instance;
    }

    /**
     * 注册（替换）默认提供者
     */
    public synchronized void registerProvider(AbstractDefaultNetProvider provider) {
        this.provider = provider;
        this.retrofit = null;
        apiCache.clear();
    }

    /**
     * 取默认提供者的接口实例
     *
     * @throws IllegalStateException 未注册提供者时
     * @throws IllegalArgumentException 服务器地址无效时
     */
    @SuppressWarnings("unchecked")
    public synchronized <T> T getDefaultRetrofitApi(Class<T> service) {
        // Repeated calls with the same class return the same proxy object until registerProvider
        // runs again.
        T api = (T) apiCache.get(service);
        if (api == null) {
            api = getRetrofit().create(service);
            apiCache.put(service, api);
        }
        return api;
    }

    private Retrofit getRetrofit() {
        if (provider == null) {
            throw new IllegalStateException("no net provider registered");
        }
        if (retrofit == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            Interceptor[] interceptors = provider.configInterceptors();
            if (interceptors != null) {
                for (Interceptor interceptor : interceptors) {
                    // Null entries are skipped; the rest are added in array order, which is the
                    // order OkHttp runs them.
                    if (interceptor != null) builder.addInterceptor(interceptor);
                }
            }
            String baseUrl = provider.configBaseUrl();
            // Retrofit needs the base url to end with '/'.
            if (baseUrl != null && !baseUrl.endsWith("/")) {
                baseUrl = baseUrl + "/";
            }
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(builder.build())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
