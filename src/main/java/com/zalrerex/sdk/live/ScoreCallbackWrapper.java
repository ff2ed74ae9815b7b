/*
 * Forwards the outcome of a callback-based operation to an optional wrapped Callback, and on
 * success also asks the presenter's popup presenter to show the live-end popup.
 */
package com.zalrerex.sdk.live;

import com.zalrerex.sdk.event.Callback;

class ScoreCallbackWrapper implements Callback {
    final LiveRoomPresenter presenter;
    final Callback callback;

    ScoreCallbackWrapper(LiveRoomPresenter presenter, Callback callback) {
        this.presenter = presenter;
        this.callback = callback;
    }

    @Override
    public void success(Object obj) {
        if (callback != null) callback.success(obj);
        // Runs after the wrapped callback, so the caller's success handling finishes first; it is
        // skipped when no popup presenter is set.
        if (presenter.popupPresenter != null) presenter.popupPresenter.dispatchLiveEndPopup();
    }

    @Override
    public void failed(String msg) {
        // A failure only reaches the wrapped callback and never triggers the popup.
        if (callback != null) callback.failed(msg);
    }
}
