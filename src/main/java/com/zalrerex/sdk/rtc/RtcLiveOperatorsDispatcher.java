/*
 * Passes live lifecycle events to the held sdk: start, stop and the init result each call the
 * matching sdk method.
 */
package com.zalrerex.sdk.rtc;

import com.zalrerex.sdk.message.WhiteboardSender;
import com.zalrerex.sdk.event.LiveOperatorsDispatcher;

import org.json.JSONObject;

class RtcLiveOperatorsDispatcher implements LiveOperatorsDispatcher {
    final LiveRtcSdk sdk;

    RtcLiveOperatorsDispatcher(LiveRtcSdk sdk) {
        this.sdk = sdk;
    }

    @Override
    public void liveStart(JSONObject startJson) {
        sdk.startLive(startJson);
        // The whiteboard start time comes from the room info, read after startLive has run, or is
        // 0 when the manager has no room info.
        WhiteboardSender.getInstance().setStartTime(sdk.manager.getRoomInfo() == null ? 0L : sdk.manager.getRoomInfo().getStartTime());
    }

    @Override
    public void liveStop() {
        // The multimedia view is stopped before the live itself.
        sdk.stopMultiMediaView();
        sdk.stopLive();
    }

    @Override
    public void onInitSuccess() {
        sdk.launch();
    }

    @Override
    public void onInitFail(String msg) {
        sdk.onInitFail(msg);
    }

}
