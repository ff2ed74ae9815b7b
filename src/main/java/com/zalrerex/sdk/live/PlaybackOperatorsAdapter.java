/*
 * Passes player initialization results on to the presenter. Failure notifies its load-state and
 * playback listeners. Success also marks the presenter's data as ready and initialized, then
 * starts playback.
 */
package com.zalrerex.sdk.live;

import com.zalrerex.sdk.event.PlaybackOperatorsDispatcher;

class PlaybackOperatorsAdapter implements PlaybackOperatorsDispatcher {
    final PlaybackPresenterImpl presenter;

    PlaybackOperatorsAdapter(PlaybackPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onInitFail(int code, String msg) {
        if (presenter.loadStateListener != null) presenter.loadStateListener.onLoadFail();
        if (presenter.playbackListener != null) {
            presenter.playbackListener.onInitFail(msg);
        }
    }

    @Override
    public void onInitSuccess() {
        if (presenter.loadStateListener != null) presenter.loadStateListener.onLoadSuccess();
        presenter.dataReady = true;
        presenter.initDone = true;
        if (presenter.playbackListener != null) {
            presenter.playbackListener.initSuccess();
        }
        // Runs last, after both flags are set and every listener has been told of success.
        presenter.startPlaying();
    }
}
