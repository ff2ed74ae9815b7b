/*
 * One-shot countdown started by startWarmUp. Ticks do nothing; at the course end time it stops
 * warm-up and ends the live.
 */
package com.zalrerex.sdk.live;

import android.os.CountDownTimer;

class WarmUpCountDownTimer extends CountDownTimer {
    final LiveRoomPresenter presenter;

    WarmUpCountDownTimer(LiveRoomPresenter presenter, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.presenter = presenter;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        presenter.stopWarmUp();
        presenter.stopLive();
    }
}
