/*
 * Generic result callback: success carries the typed result, failed only a message string.
 */
package com.zalrerex.sdk.event;

/**
 * 请求结果回调
 */
public interface Callback<T> {
    void success(T result);

    void failed(String failed);
}
