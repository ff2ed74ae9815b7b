/*
 * Fetches the available video lines and switches the current one through BroadcastApi. Gson turns
 * each reply's JSON into CDNItem objects before they reach a listener. Both calls also read the
 * backupDomains array. Failures pass straight through, except that a failed switch reports the
 * requested line number in place of the server's error code.
 */
package com.zalrerex.sdk.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalrerex.sdk.http.BroadcastApi;
import com.zalrerex.sdk.http.HttpManager;
import com.zalrerex.sdk.module.CDNItem;
import com.zalrerex.sdk.module.NetWorkEntity;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频线路的列表和切换
 */
public class CdnSwitchModel {

    /**
     * String.valueOf turns a missing array into the text null, which Gson parses to a null list,
     * so a reply without backupDomains yields null rather than an empty list.
     */
    private static List<String> backupDomains(JSONObject data) {
        return new Gson().fromJson(String.valueOf(data.optJSONArray("backupDomains")), new TypeToken<List<String>>() {
        }.getType());
    }

    /**
     * @param pullUrl 当前拉流地址, 服务器据此标出正在用的线路
     */
    public void getOperators(String token, String pullUrl, final OnGetOperatorsListener listener) {
        BroadcastApi.getOperators(token, pullUrl, new HttpManager.OnResultListener<Object>() {
            @Override
            public void onSuccess(Object data) {
                // The result arrives as Object and is cast to JSONObject; lines is parsed like
                // backupDomains, so a missing array puts a null list into NetWorkEntity.
                JSONObject result = (JSONObject) data;
                ArrayList<CDNItem> lines = new Gson().fromJson(String.valueOf(result.optJSONArray("lines")), new TypeToken<ArrayList<CDNItem>>() {
                }.getType());
                listener.onGetOperationSuccess(new NetWorkEntity(lines, backupDomains(result)));
            }

            @Override
            public void onFailure(int error, String msg) {
                listener.onGetOperationError(error, msg);
            }
        });
    }

    /**
     * @param sourceCode 线路序号
     * @param key        运营商
     */
    public void setOperator(String token, final int sourceCode, String key, final OnSetOperatorListener listener) {
        BroadcastApi.setOperator(token, sourceCode, key, new HttpManager.OnResultListener<Object>() {
            @Override
            public void onSuccess(Object data) {
                JSONObject result = (JSONObject) data;
                CDNItem line = new Gson().fromJson(String.valueOf(result.optJSONObject("line")), CDNItem.class);
                listener.onSetOperatorSuccess(line, backupDomains(result));
            }

            @Override
            public void onFailure(int error, String msg) {
                // The listener's first argument is the requested sourceCode, not error.
                listener.onSetOperatorError(sourceCode, msg);
            }
        });
    }

    public interface OnGetOperatorsListener {
        void onGetOperationError(int error, String msg);

        void onGetOperationSuccess(NetWorkEntity operator);
    }

    public interface OnSetOperatorListener {
        void onSetOperatorError(int streamId, String msg);

        void onSetOperatorSuccess(CDNItem stream, List<String> backupDomain);
    }
}
