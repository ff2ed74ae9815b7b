/*
 * Fetches one page of live commands through BroadcastApi, parses the result into a
 * PageQuestionModel with Gson, and forwards failures unchanged.
 */
package com.zalrerex.sdk.model;

import com.google.gson.Gson;
import com.zalrerex.sdk.http.BroadcastApi;
import com.zalrerex.sdk.http.HttpManager;
import com.zalrerex.sdk.presenter.PageQuestionModel;

/**
 * 取某一页的直播指令
 */
public class GetCommandModel {

    public void getCommand(String token, int page, final HttpManager.OnResultListener<PageQuestionModel> listener) {
        BroadcastApi.getCommand(token, page, new HttpManager.OnResultListener<Object>() {
            @Override
            public void onSuccess(Object data) {
                // The result is turned into text with String.valueOf and parsed again, so it must
                // print as JSON, as a JSONObject does.
                listener.onSuccess(new Gson().fromJson(String.valueOf(data), PageQuestionModel.class));
            }

            @Override
            public void onFailure(int error, String msg) {
                listener.onFailure(error, msg);
            }
        });
    }
}
