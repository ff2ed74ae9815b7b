/*
 * Submits a course rating through BroadcastApi, built from four fixed fields or from a
 * caller-supplied parameter map, and passes the raw result or the failure message to an optional
 * callback.
 */
package com.zalrerex.sdk.model;

import com.zalrerex.sdk.event.Callback;
import com.zalrerex.sdk.http.BroadcastApi;
import com.zalrerex.sdk.http.HttpManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 课程评分
 */
public class ScoreModel {

    public void sendScore(String token, int score, int cheat, int injure, String reason, Callback callback) {
        // Keys score, cheat, injure and reason; a null reason is still put in the map.
        Map<String, Object> params = new HashMap<>();
        params.put("score", score);
        params.put("cheat", cheat);
        params.put("injure", injure);
        params.put("reason", reason);
        sendScore(token, params, callback);
    }

    public void sendScore(String token, Map<String, Object> params, final Callback callback) {
        BroadcastApi.sendScore(token, params, new HttpManager.OnResultListener<Object>() {
            @Override
            public void onSuccess(Object data) {
                // A null callback means both outcomes are ignored.
                if (callback != null) callback.success(data);
            }

            @Override
            public void onFailure(int error, String msg) {
                // The error code is dropped; only the message is forwarded.
                if (callback != null) callback.failed(msg);
            }
        });
    }
}
