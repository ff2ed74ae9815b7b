/*
 * Process-wide singleton that requests a room's vote list, optionally filtered by status, and
 * hands the Gson-parsed List<VoteDetailEntity> to an untyped Callback. The status array is joined
 * into a comma-separated filter string; on failure only the message reaches failed.
 */
package com.zalrerex.sdk.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalrerex.sdk.event.Callback;
import com.zalrerex.sdk.http.BroadcastApi;
import com.zalrerex.sdk.http.HttpManager;
import com.zalrerex.sdk.module.VoteDetailEntity;

import java.util.List;

/**
 * 房间的投票列表
 */
public class LiveEventModel {
    private static LiveEventModel instance;

    /**
     * Synchronized, so concurrent first calls still create one instance.
     */
    public static synchronized LiveEventModel getInstance() {
        if (instance == null) {
            instance = new LiveEventModel();
        }
        return instance;
    }

    public void getVotes(boolean playback, String token, int page, Callback callback) {
        // An empty array becomes an empty filter string, which the longer overload documents as
        // all statuses.
        getVotes(playback, token, page, new int[0], callback);
    }

    /**
     * @param page     页码, -1 为全部
     * @param statuses 只取这些状态的投票, 为空取全部
     * @param callback 回调 List&lt;VoteDetailEntity&gt;
     */
    @SuppressWarnings("unchecked")
    public void getVotes(boolean playback, String token, int page, int[] statuses, final Callback callback) {
        StringBuilder filter = new StringBuilder();
        for (int status : statuses) {
            // A comma is added only once the builder holds something, so {1, 2} becomes "1,2" and
            // {1} becomes "1".
            filter.append(filter.length() == 0 ? "" : ",").append(status);
        }
        BroadcastApi.getVotes(token, page, filter.toString(), new HttpManager.OnResultListener<Object>() {
            @Override
            public void onSuccess(Object data) {
                List<VoteDetailEntity> votes = new Gson().fromJson(String.valueOf(data), new TypeToken<List<VoteDetailEntity>>() {
                }.getType());
                callback.success(votes);
            }

            @Override
            public void onFailure(int error, String msg) {
                // The error code is dropped; the callback sees only the message.
                callback.failed(msg);
            }
        });
    }
}
