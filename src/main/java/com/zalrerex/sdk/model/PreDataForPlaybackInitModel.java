/*
 * Requests playback initialisation data for a broadcast token and hands the parsed JSON,
 * optionally converted, to the nested Callback. The raw body is read as text and parsed with
 * org.json, and only a reply whose code field is 0 succeeds. A transport error fails with code
 * 10006, and every other failure uses 11000 with a fixed message.
 */
package com.zalrerex.sdk.model;

import android.text.TextUtils;

import com.zalrerex.sdk.http.BroadcastApi;
import com.zalrerex.sdk.http.HttpObserver;
import com.zalrerex.sdk.model.converter.DataConverter;

import okhttp3.ResponseBody;

import org.json.JSONObject;

public class PreDataForPlaybackInitModel {
    private static final String VIDEO_TYPE = "videoType";

    public void initPlayback(String broadcastToken, final DataConverter converter, final Callback callback) {
        BroadcastApi.initPlayback(broadcastToken, VIDEO_TYPE, new HttpObserver<ResponseBody>() {
            @Override
            public void onError(Throwable e) {
                if (callback != null) {
                    callback.failed(10006, e.getMessage());
                }
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                if (responseBody == null) {
                    if (callback != null) {
                        callback.failed(11000, "初始化失败");
                    }

                    return;
                }

                try {
                    String json = responseBody.string();
                    if (TextUtils.isEmpty(json)) {
                        if (callback != null) {
                            callback.failed(11000, "初始化失败");
                        }

                        return;
                    }

                    JSONObject resultJson = new JSONObject(json);
                    // A missing or non-numeric code becomes -1 and so counts as a failure.
                    int code = resultJson.optInt("code", -1);
                    if (code != 0) {
                        if (callback != null) {
                            callback.failed(11000, "初始化失败");
                        }

                        return;
                    }

                    if (callback != null) {
                        // Without a converter the success value is the JSONObject itself, so the
                        // Callback's data type is whatever the converter returns.
                        callback.success(converter != null ? converter.convert(resultJson) : resultJson);
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                    if (callback != null) {
                        callback.failed(11000, "初始化失败");
                    }
                }
            }
        });
    }

    public interface Callback<T> {
        void success(T data);

        void failed(int code, String info);
    }
}
