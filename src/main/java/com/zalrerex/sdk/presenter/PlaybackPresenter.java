/*
 * Controls for on-demand playback: seeking, pause and resume, stop and replay, choice of line and
 * speed, and an advertisement video with its own container, config, listener and skip.
 */
package com.zalrerex.sdk.presenter;

import android.view.ViewGroup;

import com.zalrerex.sdk.config.VideoViewConfig;
import com.zalrerex.sdk.event.OnADVideoListener;
import com.zalrerex.sdk.event.OnUpdatePlayTimeListener;
import com.zalrerex.sdk.event.PlaybackListener;

import java.util.List;

/**
 * 点播: 进度(秒)、暂停与继续、线路和倍速、广告视频
 */
public interface PlaybackPresenter {
    List<String> getPlaybackNetworkLines();

    float getPlaybackPlaySpeed();

    void playbackImmediatelySeekTo(long time);

    void playbackPauseVideo();

    void playbackResumeVideo();

    void playbackSeekTo(long time);

    void playbackStop();

    void replayVideo();

    void setADVideoContainer(ViewGroup viewGroup);

    void setADVideoContainerConfig(VideoViewConfig config);

    void setADVideoListener(OnADVideoListener listener);

    void setFilterQuestionFlag(boolean sign);

    void setPlaybackListener(PlaybackListener listener);

    void setPlaybackNetworkLine(String line);

    void setPlaybackPlaySpeed(float speed);

    void setUpdatePlayTimeListener(OnUpdatePlayTimeListener listener);

    void skipAD();
}
