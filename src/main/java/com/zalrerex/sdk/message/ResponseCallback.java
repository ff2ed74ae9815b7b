/*
 * Relays an HTTP response stream to the callback held by a RequestTask: each emitted body is read
 * fully as a string and passed to onSuccess, while a read failure or stream error reaches
 * onFailure as the throwable's text.
 */
package com.zalrerex.sdk.message;

import com.zalrerex.sdk.http.HttpObserver;

import java.io.IOException;

import okhttp3.ResponseBody;

class ResponseCallback extends HttpObserver<ResponseBody> {
    final RequestTask task;

    ResponseCallback(RequestTask requestTask) {
        this.task = requestTask;
    }

    public void handleBody(ResponseBody body) {
        // With no callback or a null body nothing is reported; body.string() consumes the body, so
        // it is read only once.
        if (this.task.callback != null && body != null) {
            try {
                String data = body.string();
                this.task.callback.onSuccess(data);
            } catch (IOException e) {
                this.task.callback.onFailure(e.toString());
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        if (this.task.callback == null) {
            return;
        }
        this.task.callback.onFailure(e.toString());
    }

    @Override
    public void onNext(ResponseBody body) {
        handleBody(body);
    }
}
