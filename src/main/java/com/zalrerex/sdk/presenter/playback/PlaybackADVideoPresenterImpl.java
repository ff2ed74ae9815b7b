/*
 * Plays an ad clip in its own container and reports every status change to an optional listener.
 * Status 3 or 4 ends the ad on its own: the player is reset and then the stop listener is told.
 */
package com.zalrerex.sdk.presenter.playback;

import android.content.Context;
import android.view.ViewGroup;

import com.zalrerex.sdk.config.VideoViewConfig;
import com.zalrerex.sdk.event.OnADVideoListener;
import com.zalrerex.sdk.presenter.VideoViewPresenterImpl;

/**
 * 点播的广告视频: 在自己的容器里播放, 播完、失败或跳过时结束
 */
public class PlaybackADVideoPresenterImpl extends VideoViewPresenterImpl {
    private OnADVideoStopListener stopListener;
    private OnADVideoListener adVideoListener;

    public PlaybackADVideoPresenterImpl(Context context) {
        super(context);
        setOnVideoStatusChangeListener((status, msg) -> {
            if (adVideoListener != null) {
                adVideoListener.onADVideoStatusChange(status, msg);
            }
            // The status listener is told first, so it sees status 3 or 4 before the reset and
            // before the stop listener fires.
            if (status == 3 || status == 4) {
                stopADVideo();
            }
        });
    }

    public void setOnADVideoStopListener(OnADVideoStopListener listener) {
        stopListener = listener;
    }

    public void setAdVideoStatusChangeListener(OnADVideoListener listener) {
        adVideoListener = listener;
    }

    public void setADVideoContainer(ViewGroup container) {
        setVideoContainer(container);
    }

    public void setADVideoContainerConfig(VideoViewConfig config) {
        if (config != null) {
            setScaleMode(config.scaleMode);
        }
    }

    public void startADVideo(TipVideoDataTransfer data) {
        play(data.getUrl());
    }

    /**
     * 结束广告, 点播继续执行指令
     */
    public void stopADVideo() {
        // Does nothing while pullUrl is null, so the stop listener is only told once a URL has
        // been set.
        if (pullUrl == null) {
            return;
        }
        reset();
        if (stopListener != null) {
            stopListener.onADVideoStop();
        }
    }

    public interface OnADVideoStopListener {
        void onADVideoStop();
    }
}
