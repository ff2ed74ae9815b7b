/*
 * Waits out a countdown, then under a class-wide lock settles playback from the presenter's pause
 * flags: it pauses if a pause is requested, otherwise resumes, and finally clears the presenter's
 * timer reference.
 */
package com.zalrerex.sdk.live;

import android.os.CountDownTimer;

class PlaybackPauseTimer extends CountDownTimer {
    final PlaybackPresenterImpl presenter;

    PlaybackPauseTimer(PlaybackPresenterImpl presenter, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.presenter = presenter;
    }

    @Override
    public void onTick(long millisUntilFinished) {

    }

    @Override
    public void onFinish() {
        // This lock keeps the flag checks and the reference reset from interleaving with other
        // code synchronized on the same class.
        synchronized (PlaybackPresenterImpl.class){
            if (presenter.pauseDuringTimer == presenter.pauseRequested && presenter.pauseDuringTimer){
                //计时开始和结束时都要求暂停,无需处理
            } else if (presenter.pauseRequested){
                presenter.pauseVideo();
            } else {
                presenter.resumeVideo();
                presenter.savedPosition = 0;
            }
            presenter.pauseTimer = null;
        }
    }
}
