/*
 * Live status dispatch: liveStart passes the status JSON, and liveStop passes nothing.
 */
package com.zalrerex.sdk.event;

import org.json.JSONObject;

/**
 * 直播状态分发
 */
public interface LiveOperatorsDispatcher {
    void onInitSuccess();

    void onInitFail(String msg);

    void liveStart(JSONObject status);

    void liveStop();
}
