/*
 * Plays one warm-up video on a loop, with looping set in the constructor. Starting shows the view
 * and plays the current URL; stopping halts playback and hides the view. setVideoUrl only affects
 * the next start.
 */
package com.zalrerex.sdk.presenter.live;

import android.content.Context;

import com.zalrerex.sdk.presenter.VideoViewPresenterImpl;

/**
 * 暖场视频: 开播前循环播放
 */
public class WarmUpVideoPresenterImpl extends VideoViewPresenterImpl {
    private String videoUrl;

    public WarmUpVideoPresenterImpl(Context context, String videoUrl) {
        super(context);
        this.videoUrl = videoUrl;
        setLooping(true);
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    /**
     * @param seconds 距课程结束的秒数, 到时由调用方停止
     */
    public void startVideo(long seconds) {
        showVideo();
        play(videoUrl);
    }

    public void stopVideo() {
        stop();
        hideVideo();
    }
}
