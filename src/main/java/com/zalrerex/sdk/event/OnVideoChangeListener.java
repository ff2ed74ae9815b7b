/*
 * Video callbacks: a mode switch reports the old and new mode, start and stop report the mode, and
 * camera show and hide carry nothing.
 */
package com.zalrerex.sdk.event;

/**
 * 视频变化监听
 */
public interface OnVideoChangeListener {
    void onVideoModeChanging(int lastMode, int currentMode);

    void onVideoModeChanged();

    void onVideoStart(int mode);

    void onVideoStop(int mode);

    void onCameraShow();

    void onCameraHide();
}
