package com.zalrerex.sdk.live;

import android.os.CountDownTimer;

/**
 * 播放器跳转进度计时器
 */

class PlaybackSeekTimer extends CountDownTimer {
    final PlaybackPresenterImpl presenter;

    PlaybackSeekTimer(PlaybackPresenterImpl present, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.presenter = present;
    }

    @Override
    public void onTick(long l) {

    }

    @Override
    public void onFinish() {
        presenter.seekToPendingPosition();
        presenter.seekTimer = null;
    }
}
