/*
 * Requests RTC setup data through BroadcastApi and reports the result to an OnRtcInitCallback.
 * initRtcData builds an observer that parses the JSON response body, checks its code field and
 * hands the data field to RtcEntity, turning errors into onInitFail; dispose cancels the stored
 * observer.
 */
package com.zalrerex.sdk.model;

import android.text.TextUtils;

import com.zalrerex.sdk.http.BroadcastApi;
import com.zalrerex.sdk.http.HttpObserver;
import com.zalrerex.sdk.rtc.entity.RtcEntity;

import okhttp3.ResponseBody;

import org.json.JSONObject;

public class RtcModel {
    /**
     * Holds only the observer from the latest initRtcData call; a second call replaces it, so
     * dispose reaches only that one.
     */
    HttpObserver subscriber = null;

    public void initRtcData(String tag, OnRtcInitCallback callback) {
        String keyType = "mediaChannelKey";

        subscriber = new HttpObserver<ResponseBody>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (callback != null) callback.onInitFail(10006, e.toString());
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                super.onNext(responseBody);
                if (callback == null) return;

                // A null body ends here without calling either callback method.
                if (responseBody == null) {
                    return;
                }

                try {
                    String json = responseBody.string();
                    if (TextUtils.isEmpty(json)) {
                        callback.onInitFail(10006, "请求失败");
                        return;
                    }

                    JSONObject jsonObject = new JSONObject(json);
                    // A response without a code field defaults to -1, so it is reported as a
                    // failure with code -1.
                    int code = jsonObject.optInt("code", -1);
                    if (code != 0) {
                        String errorInfo = jsonObject.optString("msg", "请求失败");
                        callback.onInitFail(code, errorInfo);
                        return;
                    }

                    // A missing data field passes an empty string to objectFromData.
                    RtcEntity rtcEntity = RtcEntity.objectFromData(jsonObject.optString("data", ""));
                    callback.onInitSuccess(rtcEntity);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Read and parse errors report the same code 10006 used for network errors.
                    if (callback != null) callback.onInitFail(10006, e.toString());
                }
            }
        };

        BroadcastApi.initRtcData(tag, keyType, subscriber);
    }

    public void dispose() {
        if (subscriber != null) {
            subscriber.dispose();
            subscriber = null;
        }
    }

    public interface OnRtcInitCallback {
        void onInitSuccess(RtcEntity rtcEntity);

        void onInitFail(int code, String msg);
    }
}
