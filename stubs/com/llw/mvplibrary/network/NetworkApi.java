/*
 * Stand-in for com.llw.mvplibrary's network helper: builds Retrofit services (Gson, RxJava 2) against the base URL
 * the app sets, and sends BaseApplication.token with every request.
 */
package com.llw.mvplibrary.network;

import android.text.TextUtils;

import com.llw.mvplibrary.BaseApplication;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class NetworkApi {
    public static String baseUrl;

    public static <T> T createService(Class<T> serviceClass) {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            Request.Builder request = chain.request().newBuilder();
            if (!TextUtils.isEmpty(BaseApplication.token)) {
                request.header("token", BaseApplication.token);
            }
            return chain.proceed(request.build());
        }).build();
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(serviceClass);
    }
}
