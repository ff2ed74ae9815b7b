/*
 * Holds the application context and one shared OkHttp client for the request classes. Interceptors
 * accumulate in a single builder. Adding one drops the cached client, and getOkHttpClient rebuilds
 * it on the next call. init must run first, or getContext returns null.
 */
package com.zalrerex.http;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.zalrerex.http.request.GetRequest;
import com.zalrerex.http.request.PostRequest;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * 网络请求的入口: 全局的 OkHttp 客户端(拦截器、调试日志), 创建 GET/POST 请求.
 * 回复为 {code, msg, data}, code 为 0 时 data 即结果
 */
public final class EasyHttp {
    private static Application context;
    private static EasyHttp instance;
    private final OkHttpClient.Builder builder = new OkHttpClient.Builder();
    private OkHttpClient client;

    public static void init(Application app) {
        context = app;
    }

    public static Context getContext() {
        return context;
    }

    public static synchronized EasyHttp getInstance() {
        if (instance == null) {
            instance = new EasyHttp();
        }
        return instance;
    }

    /**
     * 以 tag 打印每个请求及其结果
     */
    public EasyHttp debug(final String tag) {
        return addInterceptor(chain -> {
            Response response = chain.proceed(chain.request());
            // Logs after the call returns, so a request that throws is not logged here.
            Log.d(tag, chain.request().method() + " " + chain.request().url() + " -> " + response.code());
            return response;
        });
    }

    public synchronized EasyHttp addInterceptor(Interceptor interceptor) {
        builder.addInterceptor(interceptor);
        // Clients built earlier keep their old interceptor list, and only later getOkHttpClient
        // calls see the new one.
        client = null;
        return this;
    }

    public synchronized OkHttpClient getOkHttpClient() {
        if (client == null) {
            client = builder.build();
        }
        return client;
    }

    public static GetRequest get(String url) {
        return new GetRequest(url);
    }

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }
}
