/*
 * Turns the live manager's lifecycle events into calls on LiveRoomPresenter, so the warm-up video
 * runs before and between lives. Init success launches the room and starts warm-up, and a live
 * start stops warm-up. A live stop ends playback and restarts warm-up.
 */
package com.zalrerex.sdk.live;

import com.zalrerex.sdk.config.MtConfig;
import com.zalrerex.sdk.event.LiveOperatorsDispatcher;
import com.zalrerex.sdk.module.RoomInfo;
import com.zalrerex.sdk.retry.PlaybackRetryPolicy;

import org.json.JSONObject;

class LiveOperatorsListener implements LiveOperatorsDispatcher {
    final LiveRoomPresenter presenter;

    LiveOperatorsListener(LiveRoomPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onInitSuccess() {
        // Play type 3 swaps the default VideoRetryPolicy for a PlaybackRetryPolicy once; the
        // instanceof check keeps a repeated init from rebuilding it.
        if (MtConfig.playType == 3 && !(presenter.retryPolicy instanceof PlaybackRetryPolicy)) {
            presenter.retryPolicy = new PlaybackRetryPolicy(presenter.videoPresenter);
        }
        presenter.launch();
        presenter.startWarmUp();
    }

    @Override
    public void onInitFail(String msg) {
        presenter.onInitFail(msg);
    }

    @Override
    public void liveStart(JSONObject status) {
        // 直播开始
        presenter.startLive(status);
        presenter.stopWarmUp();

        RoomInfo roomInfo = presenter.getRoomInfo();
        // A null RoomInfo is treated like PPT display, so the whiteboard stays visible.
        if (roomInfo == null || roomInfo.isPptDisplay()) {
            presenter.setWhiteboardViewVisible(android.view.View.VISIBLE);
        } else {
            presenter.setWhiteboardViewVisible(android.view.View.INVISIBLE);
        }
    }

    @Override
    public void liveStop() {
        presenter.stopLive();
        presenter.startWarmUp();
    }
}
