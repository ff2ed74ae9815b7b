package com.zalrerex.http.callback;

import com.zalrerex.http.exception.ApiException;

/**
 * 请求结果的回调, T 为 data 的类型
 */
public abstract class SimpleCallBack<T> {
    public abstract void onError(ApiException e);

    public abstract void onSuccess(T t);
}
