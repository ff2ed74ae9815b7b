/*
 * Converts each millisecond play-time update to whole seconds, then passes that value to the
 * presenter's playback manager, a shared static statistics field and the presenter's optional
 * listener, in that order.
 */
package com.zalrerex.sdk.live;

import com.zalrerex.sdk.config.StatisticalConfig;
import com.zalrerex.sdk.event.OnUpdatePlayTimeListener;

class PlayTimeUpdateAdapter implements OnUpdatePlayTimeListener {
    final PlaybackPresenterImpl presenter;

    PlayTimeUpdateAdapter(PlaybackPresenterImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onUpdatePlayTime(int millisecond) {
        // Integer division truncates, so 2999 ms becomes 2 s and anything under 1000 ms becomes 0.
        int seconds = millisecond / 1000;
        presenter.playbackManager.setCurrentTime(seconds);
        StatisticalConfig.playbackCurTime = seconds;
        if (presenter.updatePlayTimeListener != null) {
            presenter.updatePlayTimeListener.onUpdatePlayTime(seconds);
        }
    }
}
