/*
 * Supplies the network setup for a given base URL. configBaseUrl returns the constructor argument,
 * configInterceptors returns a fresh SignInterceptors and a RetryIntercepter built with 3 on every
 * call, and configHandler returns null.
 */
package com.pririrex.tailbox.http;

import com.pririrex.tailbox.http.Interceptors.SignInterceptors;
import com.draratra.mvpbaselibrary.lib_http.retrofit.AbstractDefaultNetProvider;
import com.draratra.mvpbaselibrary.lib_http.retrofit.RequestHandler;
import com.draratra.utilslib.net.RetryIntercepter;

import okhttp3.Interceptor;

public class MyDefaultNetProvider extends AbstractDefaultNetProvider {

    String basUrl = "";

    public MyDefaultNetProvider(String basUrl) {
        this.basUrl = basUrl;
    }

    @Override
    public String configBaseUrl() {
        return basUrl;
    }

    @Override
    public Interceptor[] configInterceptors() {
        return new Interceptor[]{
                new SignInterceptors(),
                new RetryIntercepter(3)
        };
    }

    @Override
    public RequestHandler configHandler() {
        return null;
    }
}
