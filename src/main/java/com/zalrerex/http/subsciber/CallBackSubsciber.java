/*
 * An RxJava observer that forwards each item to SimpleCallBack.onSuccess and each error to
 * onError. Errors that are not ApiException are wrapped with code -1.
 */
package com.zalrerex.http.subsciber;

import android.content.Context;

import com.zalrerex.http.callback.SimpleCallBack;
import com.zalrerex.http.exception.ApiException;

import io.reactivex.observers.DisposableObserver;

/**
 * 把请求的结果交给 SimpleCallBack
 */
public class CallBackSubsciber<T> extends DisposableObserver<T> {
    private final SimpleCallBack<T> callBack;

    public CallBackSubsciber(Context context, SimpleCallBack<T> callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onNext(T t) {
        if (callBack != null) callBack.onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        // An ApiException passes through with its own code, and anything else, such as an
        // IOException, is wrapped with code -1.
        if (callBack != null) callBack.onError(e instanceof ApiException ? (ApiException) e : new ApiException(e, -1));
    }

    @Override
    public void onComplete() {
    }
}
