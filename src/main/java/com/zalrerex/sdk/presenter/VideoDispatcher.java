package com.zalrerex.sdk.presenter;

/**
 * 视频指令的执行者
 */
public interface VideoDispatcher {
    void openCamera();

    /**
     * @param cmd 开启摄像头的指令, 其 x 为拉流地址
     */
    void cameraVideoStart(String cmd);

    void cameraVideoStop();

    void startShareDesktopVideo(String cmd);

    void stopShareDesktopVideo();
}
