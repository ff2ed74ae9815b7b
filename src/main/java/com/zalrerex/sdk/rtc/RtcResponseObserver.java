/*
 * Turns HTTP response bodies and errors into Callback results: both paths first run the base
 * HttpObserver handling, then report success or failure, unless no callback was given.
 */
package com.zalrerex.sdk.rtc;

import com.zalrerex.sdk.event.Callback;
import com.zalrerex.sdk.http.HttpObserver;

import okhttp3.ResponseBody;

import org.json.JSONObject;

class RtcResponseObserver extends HttpObserver<ResponseBody> {
    final Callback callback;
    final RtcMediaOperator mediaOperator;

    RtcResponseObserver(RtcMediaOperator mediaOperator, Callback callback) {
        this.mediaOperator = mediaOperator;
        this.callback = callback;
    }

    @Override
    public void onNext(ResponseBody value) {
        onHandleResponse(value);
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);

        if (callback == null) {
            return;
        }

        callback.failed(e.getMessage());
    }

    /**
     * Reads the body as JSON. A "code" of exactly "0" reports success with "msg". Any other code,
     * including a missing one that defaults to empty, reports failure with "msg". A null body, or
     * an exception while reading or parsing, also reports failure.
     */
    public void onHandleResponse(ResponseBody responseBody) {
        super.onNext(responseBody);

        if (callback == null) {
            return;
        }

        try {
            if (responseBody != null) {
                JSONObject jsonObject = new JSONObject(responseBody.string());

                String code = jsonObject.optString("code", "");
                String msg = jsonObject.optString("msg", "");
                if (code.equals("0")) {
                    callback.success(msg);
                } else {
                    callback.failed(msg);
                }
            } else {
                callback.failed("response is null");
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.failed(e.getMessage());
        }
    }
}
