/*
 * Enters a room: merges device info with the room's access token into request parameters, calls
 * BroadcastApi.initLive, and turns a JSONObject result into LiveInitInfo. Any other result, null
 * included, fails instead with code -1 and a fixed message.
 */
package com.zalrerex.sdk.model;

import com.zalrerex.sdk.http.BroadcastApi;
import com.zalrerex.sdk.http.HttpManager;
import com.zalrerex.sdk.module.LiveInitInfo;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 进入房间, 取初始数据
 */
public class LiveInitModel {

    /**
     * @param liveId 房间的 access_token
     * @param device 设备信息
     */
    public void init(String liveId, Map<String, String> device, final HttpManager.OnResultListener<LiveInitInfo> listener) {
        // Copies device so the caller's map is left unchanged; an access_token already in device
        // is overwritten by liveId.
        Map<String, String> params = new HashMap<>(device);
        params.put("access_token", liveId);
        BroadcastApi.initLive(params, new HttpManager.OnResultListener<Object>() {
            @Override
            public void onSuccess(Object data) {
                // instanceof is false for null, so an empty response takes the failure branch.
                if (data instanceof JSONObject) {
                    listener.onSuccess(LiveInitInfo.objectFromData((JSONObject) data));
                } else {
                    listener.onFailure(-1, "初始化数据为空");
                }
            }

            @Override
            public void onFailure(int error, String msg) {
                listener.onFailure(error, msg);
            }
        });
    }
}
