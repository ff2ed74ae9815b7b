/*
 * An OkHttp interceptor that checks connectivity before each request and fails at once with
 * NetworkUnavailableException when there is no network.
 */
package com.zalrerex.http.interceptor;

import android.content.Context;

import com.zalrerex.sdk.network.NetworkUnavailableException;
import com.zalrerex.utils.NetMonitor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 没有网络时不发请求
 */
public class NetworkMonitorInterceptor implements Interceptor {
    private final Context context;

    public NetworkMonitorInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        if (NetMonitor.getConnectivityStatus(context) == NetMonitor.NETWORK_NONE) {
            throw new NetworkUnavailableException();
        }
        // With any network present, the request goes through unchanged.
        return chain.proceed(chain.request());
    }
}
