/*
 * Holds one lazily built OkHttp client and Retrofit for the live server. init must set baseUrl
 * from resources before create first runs, because Retrofit is built once and reused until
 * release. The interceptor reads MtConfig.token and userAgent at request time, so changes to them
 * apply to later requests without a rebuild. release cancels queued and running calls and discards
 * both objects, so the next create builds new ones.
 */
package com.zalrerex.sdk.http;

import android.content.Context;

import com.zalrerex.sdk.R;
import com.zalrerex.sdk.config.MtConfig;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 直播服务器的 HTTP 客户端, 每个请求带上当前房间的 access_token
 */
public class HttpManager {
    private static HttpManager instance;
    private String baseUrl;
    private OkHttpClient client;
    private Retrofit retrofit;

    public static synchronized HttpManager getInstance() {
        if (instance == null) {
            instance = new HttpManager();
        }
        return instance;
    }

    /**
     * 服务器地址取自设置 live_host
     */
    public void init(Context context) {
        baseUrl = context.getString(R.string.live_host);
    }

    synchronized <T> T create(Class<T> service) {
        if (retrofit == null) {
            client = new OkHttpClient.Builder()
                    .addInterceptor(chain -> {
                        Request request = chain.request();
                        Request.Builder builder = request.newBuilder();
                        // A request that already carries access_token keeps its own; otherwise
                        // MtConfig.token is appended, so a live/questions request gains an
                        // access_token query.
                        if (request.url().queryParameter("access_token") == null) {
                            HttpUrl url = request.url().newBuilder().addQueryParameter("access_token", MtConfig.token).build();
                            builder.url(url);
                        }
                        if (MtConfig.userAgent != null) {
                            // header replaces any existing User-Agent, so OkHttp's default value
                            // is not added.
                            builder.header("User-Agent", MtConfig.userAgent);
                        }
                        return chain.proceed(builder.build());
                    })
                    .build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        // Each call returns a new proxy; callers such as BroadcastApi cache it themselves.
        return retrofit.create(service);
    }

    /**
     * 取消进行中的请求
     */
    public synchronized void release() {
        if (client != null) {
            // Cancels both queued and running calls on this client.
            client.dispatcher().cancelAll();
        }
        retrofit = null;
        client = null;
    }

    public interface OnResultListener<T> {
        void onSuccess(T data);

        void onFailure(int error, String msg);
    }
}
