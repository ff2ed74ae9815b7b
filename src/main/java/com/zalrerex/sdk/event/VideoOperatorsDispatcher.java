/*
 * Six no-argument commands: camera open and close, desktop sharing start and stop, and camera
 * video start and stop.
 */
package com.zalrerex.sdk.event;

/**
 * 视频指令分发
 */
public interface VideoOperatorsDispatcher {
    void openCamera();

    void closeCamera();

    void startShareDesktop();

    void stopShareDesktop();

    void cameraVideoStart();

    void cameraVideoStop();
}
