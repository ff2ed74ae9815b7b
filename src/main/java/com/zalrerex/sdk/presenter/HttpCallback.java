package com.zalrerex.sdk.presenter;

import com.zalrerex.sdk.http.HttpManager;

/**
 * 返回 data 的请求回调
 */
public interface HttpCallback extends HttpManager.OnResultListener<Object> {
}
