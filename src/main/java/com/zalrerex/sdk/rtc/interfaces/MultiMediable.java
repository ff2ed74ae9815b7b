/*
 * Podium audio and video controls: each open or close call reports the affected user through its
 * callback, and playback volume is set as a percentage.
 */
package com.zalrerex.sdk.rtc.interfaces;

import com.zalrerex.sdk.event.Callback;

/**
 * 讲台上的音视频操作
 *
 * @param <T> 操作后的用户
 */
public interface MultiMediable<T> {
    void openAudio(Callback<T> callback);

    void closeAudio(Callback<T> callback);

    void openVideo(Callback<T> callback);

    void closeVideo(Callback<T> callback);

    /**
     * 调节播放音量
     *
     * @param volume 音量百分比
     */
    void adjustPlaybackSignalVolume(int volume);
}
