/*
 * Runnable that opens the camera through the live manager's video dispatcher whenever it is
 * executed.
 */
package com.zalrerex.sdk.rtc;

class OpenCameraTask implements Runnable {
    final RtcLiveManager liveManager;

    OpenCameraTask(RtcLiveManager liveManager) {
        this.liveManager = liveManager;
    }

    @Override
    public void run() {
        liveManager.videoDispatcher.openCamera();
    }
}
