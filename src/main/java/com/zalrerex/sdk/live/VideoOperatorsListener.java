/*
 * Maps video operator events onto presenter flags and the CheckNetSpeed singleton's speed mode.
 * Opening the camera sets mode 0, starting desktop sharing sets mode 1 and closing the camera sets
 * mode 2. The remaining events only flip the presenter's sharingDesktop or cameraStarted flags.
 */
package com.zalrerex.sdk.live;

import com.zalrerex.sdk.event.VideoOperatorsDispatcher;
import com.zalrerex.utils.checkNetUtil.CheckNetSpeed;

class VideoOperatorsListener implements VideoOperatorsDispatcher {
    final LiveRoomPresenter presenter;

    VideoOperatorsListener(LiveRoomPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void openCamera() {
        // Without a video presenter the whole call is a no-op, so the speed mode also stays
        // unchanged.
        if (presenter.videoPresenter == null) return;
        presenter.videoPresenter.setCameraShow(true);
        CheckNetSpeed.getInstance().setSpeedMode(0);
    }

    @Override
    public void closeCamera() {
        // Touches neither videoPresenter nor cameraStarted; that flag follows only
        // cameraVideoStart and cameraVideoStop.
        CheckNetSpeed.getInstance().setSpeedMode(2);
    }

    @Override
    public void startShareDesktop() {
        presenter.sharingDesktop = true;
        CheckNetSpeed.getInstance().setSpeedMode(1);
    }

    @Override
    public void stopShareDesktop() {
        // The speed mode is left as it was last set.
        presenter.sharingDesktop = false;
    }

    @Override
    public void cameraVideoStart() {
        presenter.cameraStarted = true;
    }

    @Override
    public void cameraVideoStop() {
        presenter.cameraStarted = false;
    }
}
