/*
 * No-op DisposableObserver, so subclasses override only the callbacks they need; errors are
 * dropped unless onError is overridden.
 */
package com.zalrerex.sdk.http;

import io.reactivex.observers.DisposableObserver;

/**
 * 请求结果的观察者, 子类按需覆写
 */
public class HttpObserver<T> extends DisposableObserver<T> {

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}
