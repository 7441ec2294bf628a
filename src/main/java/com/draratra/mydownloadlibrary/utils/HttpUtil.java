/*
 * Runs blocking GET requests through one shared OkHttpClient with a 15 s connect and 30 s read
 * timeout; the caller must close the returned Response.
 */
package com.draratra.mydownloadlibrary.utils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * @describe 下载用的 http 请求，共用一个 OkHttpClient
 */
public class HttpUtil {
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    /**
     * @describe 同步 GET，调用方负责关闭 body
     */
    public static Response callGetBuilder(Request.Builder builder) throws IOException {
        // execute() blocks the calling thread and throws IOException on network failure.
        return client.newCall(builder.get().build()).execute();
    }
}
