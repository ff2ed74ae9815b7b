/*
 * Delays a seek: when the countdown ends it asks the presenter to seek to its pending position,
 * then clears the presenter's seek timer reference.
 */
package com.zalrerex.sdk.live;

import android.os.CountDownTimer;

/**
 * 播放器跳转进度计时器
 */

class PlaybackSeekTimer extends CountDownTimer {
    final PlaybackPresenterImpl presenter;

    PlaybackSeekTimer(PlaybackPresenterImpl presenter, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.presenter = presenter;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        presenter.seekToPendingPosition();
        presenter.seekTimer = null;
    }
}
